/*
 * Result callback: onResult may throw JSONException, and onFailed receives the failure.
 */
package com.dalsaria.bee.utils.usage;

import org.json.JSONException;

/**
 * 结果回调
 */
public interface ResultFunc<T> {

    void onResult(T t) throws JSONException;

    void onFailed(Throwable e);

}
