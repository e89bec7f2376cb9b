/*
 * Base for JSON responses: parseJson fills the shared code and msg fields, then lets each subclass
 * read its own fields from the same JSONObject.
 */
package com.dalsaria.bee.dal.net.response;

import com.dalsaria.bee.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class BaseHttpResponse implements Serializable {

    protected static final String TAG = BaseHttpResponse.class.getSimpleName();

    private Integer code;// 结果码
    private String msg;// 对结果码的描述

    protected abstract void parseJsonInternal(JSONObject jo) throws Throwable;

    /**
     * Malformed JSON throws from the JSONObject constructor before any field is set; the returned
     * value is this object, cast to the caller's type.
     */
    public final <T extends BaseHttpResponse> T parseJson(String jsonStr, Class<T> responseClass) throws Throwable {
        JSONObject jo = new JSONObject(jsonStr);
        parseBaseJson(jo);
        parseJsonInternal(jo);
        return (T) this;
    }

    private void parseBaseJson(JSONObject jo) throws Throwable {
        this.code = JSONUtils.getInteger(jo, "code");
        this.msg = JSONUtils.getString(jo, "msg");
    }

    @Override
    public String toString() {
        return "HttpBaseResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
