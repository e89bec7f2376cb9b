/*
 * Receives one request's lifecycle from OkHttpClientManager. onPreExecute gets the built request
 * before it is enqueued. Then, on the main thread, either onResponse, onPostExecute and onSuccess
 * run, or onError and onPostExecute run.
 */
package com.dalsaria.www.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;

public abstract class ResultCallback<T> {

    /**
     * No-op callback that OkHttpClientManager uses wherever the caller passes null.
     */
    public static ResultCallback CALLBACK_DEFAULT = new ResultCallback() {

        @Override
        public void onError(Call call, Exception e) {
        }

        @Override
        public void onResponse(String response) {
        }

        @Override
        public void onSuccess(Object response) {
        }
    };

    /**
     * 预加载
     */
    public void onPreExecute(Request request) {
    }

    /**
     * 上传或下载的总进度
     */
    public void inProgress(float progress) {
    }

    /**
     * 请求网络失败的调用
     */
    public abstract void onError(Call call, Exception e);

    /**
     * 请求网络失败或成功后调用
     */
    public void onPostExecute() {
    }

    public abstract void onResponse(String result);

    /**
     * 上传或下载成功的回调
     */
    public abstract void onSuccess(T bean);

}
