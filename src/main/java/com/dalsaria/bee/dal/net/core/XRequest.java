/*
 * Describes one HTTP call and launches it: callers create it with a URL and an empty response
 * object, chain setters for method, parameters and listener, then call submit. submit asks
 * XHttpManager for the callable factory keyed by the method string, passes this request to it, and
 * executes the result on the task scheduler; the callable reads the request back through the
 * getters. If building or starting the callable throws, the listener's onFailed runs on the
 * callback scheduler instead. All configuration must be done before submit, because the request is
 * handed over by reference.
 */
package com.dalsaria.bee.dal.net.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.dalsaria.bee.dal.configuration.scheduler.AdSchedulers;
import com.dalsaria.bee.dal.configuration.scheduler.IAdScheduler;
import com.dalsaria.bee.dal.configuration.thread.EutheniaThreads;
import com.dalsaria.bee.dal.net.response.BaseHttpResponse;
import com.dalsaria.bee.utils.log.BLog;

import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class XRequest<R extends BaseHttpResponse> {

    private static final String TAG = XRequest.class.getSimpleName();

    // ================================= params define =================================

    private String url;

    /**
     * Exact string used as the key into XHttpManager's callable factories; post() switches it to
     * "Post".
     */
    private String method = "Get";

    /**
     * 30 * 1000 = 30000; readTimeout copies this value at construction, so both start at 30000.
     */
    private int connectTimeout = 30 * 1000;
    private int readTimeout = connectTimeout;

    @Nullable
    private TreeMap<String, String> headers;

    private boolean generalParametersEnable = true;
    private boolean encryptParameterEnable;

    /**
     * Parameter maps are created lazily on the first non-null add and stay null until then;
     * TreeMap keeps keys in sorted order.
     */
    @Nullable
    private TreeMap<String, String> parameters;
    @Nullable
    private TreeMap<String, JSONObject> parameterJos;

    @Nullable
    private TreeMap<String, JSONArray> parameterJas;

    @Nullable
    private TreeMap<String, String> submitParameters;

    // ================================= request and response concurrent scheduler define =================================

    /**
     * 回调线程调度器
     */
    private IAdScheduler callbackScheduler = AdSchedulers.MAIN;

    /**
     * 任务线程调度器
     */
    private IAdScheduler taskAdScheduler;

    // ================================= public define =================================
    @NonNull
    private R pendingResponse;
    /**
     * Optional; with none set, start failures in submit are only logged.
     */
    @Nullable
    private HttpResponseListener<R> listener;

    // ================================= public method define =================================

    /**
     * 测试用构造器，任务在当前线程立即执行
     */
    @VisibleForTesting
    public XRequest() {
        // Test-only: tasks run immediately on the calling thread, and url and pendingResponse are
        // left unset.
        BLog.i(TAG, "-------- immediate scheduler --------");
        this.taskAdScheduler = AdSchedulers.IMMEDIATE;
    }

    /**
     * 构造器私有
     *
     * @param url             请求路径
     * @param pendingResponse 最终回调的实体类
     */
    private XRequest(String url, @NonNull R pendingResponse, IAdScheduler adScheduler) {
        this.url = url;
        this.pendingResponse = pendingResponse;
        this.taskAdScheduler = adScheduler;
    }

    /**
     * 构造器私有
     *
     * @param url             请求路径
     * @param pendingResponse 最终回调的实体类
     */
    private XRequest(String url, @NonNull R pendingResponse) {
        // Default path used by create: tasks run on the scheduler built from the shared network
        // executor.
        this(url, pendingResponse, AdSchedulers.from(EutheniaThreads.EXECUTOR_NET));
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public XRequest<R> post() {
        method = "Post";
        return this;
    }

    @NonNull
    public IAdScheduler callbackScheduler() {
        return callbackScheduler;
    }

    /**
     * Getters return the live maps, not copies, so a caller's changes alter this request.
     */
    @Nullable
    public TreeMap<String, String> getHeaders() {
        return headers;
    }

    @Nullable
    public TreeMap<String, String> getParameters() {
        return parameters;
    }

    @Nullable
    public TreeMap<String, JSONObject> getParameterJos() {
        return parameterJos;
    }

    @Nullable
    public TreeMap<String, JSONArray> getParameterJas() {
        return parameterJas;
    }

    /**
     * Skips null values; others are stored as String.valueOf(value), e.g. 5 becomes "5". A
     * repeated key replaces the earlier value.
     */
    public XRequest<R> addParameter(String key, @Nullable Object value) {
        if (value != null) {
            if (parameters == null) {
                parameters = new TreeMap<>();
            }
            parameters.put(key, String.valueOf(value));
        }
        return this;
    }

    /**
     * Like addParameter but keeps the JSONArray itself; null values are ignored.
     */
    public XRequest<R> addParameterJa(String key, @Nullable JSONArray value) {
        if (value != null) {
            if (parameterJas == null) {
                parameterJas = new TreeMap<>();
            }
            parameterJas.put(key, value);
        }
        return this;
    }

    public int connectTimeout() {
        return connectTimeout;
    }

    public int readTimeout() {
        return readTimeout;
    }

    @Nullable
    public TreeMap<String, String> getSubmitParameters() {
        return submitParameters;
    }

    /**
     * Same rules as addParameter, into the separate submitParameters map.
     */
    public XRequest<R> addSubmitParameter(String key, @Nullable Object value) {
        if (value != null) {
            if (submitParameters == null) {
                submitParameters = new TreeMap<>();
            }
            submitParameters.put(key, String.valueOf(value));
        }
        return this;
    }

    public static <T extends BaseHttpResponse> XRequest<T> create(String url, T pendingResponse) {
        return new XRequest<>(url, pendingResponse);
    }

    public XRequest<R> listener(HttpResponseListener<R> listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    public R pendingResponse() {
        return pendingResponse;
    }

    @Nullable
    public HttpResponseListener<R> listener() {
        return listener;
    }

    /**
     * Only exceptions thrown while obtaining the callable or inside execute itself reach this
     * catch; anything failing later on another thread is not seen here.
     */
    public void submit() {
        try {
            takeRequestCallable().execute(taskAdScheduler);
        } catch (final Throwable throwable) {
            BLog.e(TAG, throwable);
            // The failure is reported with code 404 and a fixed message, posted through
            // callbackScheduler so the listener runs on that scheduler, the MAIN one by default.
            if (listener != null) {
                callbackScheduler.call(new Runnable() {
                    @Override
                    public void run() {
                        // An exception from the listener is logged and swallowed so it cannot
                        // escape the scheduler's runnable.
                        try {
                            listener.onFailed(404, "\u8bf7\u6c42\u5931\u8d25", throwable);
                        } catch (Throwable ex) {
                            BLog.e(TAG, ex);
                        }
                    }
                });
            }
        }
    }

    @VisibleForTesting
    public HttpRequestCallable<?> takeRequestCallable() throws Throwable {
        // The factory is looked up by the current method string, so post() must be called before
        // submit to get the POST callable; a result of another type throws ClassCastException,
        // which submit catches.
        return (HttpRequestCallable<?>) XHttpManager.getInstance().getHttpRequestCallableFunc(method).call(this);
    }

    /**
     * Only generalParametersEnable changes here; the encryption flag has its own setter.
     */
    public XRequest<R> setGeneralParametersAndEncryptEnable(boolean generalParametersAndEncryptEnable) {
        this.generalParametersEnable = generalParametersAndEncryptEnable;
        return this;
    }

    public XRequest<R> setEncryptParametersEnable(boolean encryptParametersEnable) {
        this.encryptParameterEnable = encryptParametersEnable;
        return this;
    }

    @Override
    public String toString() {
        return "XRequest{" +
                "url='" + url + '\'' +
                ", method='" + method + '\'' +
                ", connectTimeout=" + connectTimeout +
                ", readTimeout=" + readTimeout +
                ", headers=" + headers +
                ", generalParametersEnable=" + generalParametersEnable +
                ", parameters=" + parameters +
                ", parameterJos=" + parameterJos +
                ", parameterJas=" + parameterJas +
                ", submitParameters=" + submitParameters +
                ", taskAdScheduler=" + taskAdScheduler +
                ", pendingResponse=" + pendingResponse +
                ", listener=" + listener +
                '}';
    }
}
