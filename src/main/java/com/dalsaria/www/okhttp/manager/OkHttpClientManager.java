/*
 * Singleton that runs asynchronous GET and form POST requests over one shared OkHttpClient and
 * delivers each outcome to a ResultCallback on the main thread. RequestAsyn, getAsyn and postAsyn
 * pass the work to the GetDelegate or PostDelegate, which prepare the URL and start attempt 1 in
 * deliveryResultForGet or deliveryResultForPost. Those build and tag the request, call
 * onPreExecute and enqueue it. A transport failure, a read exception or a body containing
 * "</head>" goes to OnDealWithGetFail or OnDealWithPostFail, which either retry or report onError.
 * A usable body is posted to the callback and parsed with the BaseParser, and cancelTag cancels
 * dispatcher calls by tag.
 */
package com.dalsaria.www.okhttp.manager;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.dalsaria.www.okhttp.Utils.OkhttpUtils;
import com.dalsaria.www.okhttp.callback.ResultCallback;
import com.dalsaria.www.okhttp.config.HttpConstant;
import com.dalsaria.www.okhttp.config.Urls;
import com.dalsaria.www.okhttp.parser.BaseParser;

import java.io.IOException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.tls.OkHostnameVerifier;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class OkHttpClientManager {
    private static final String TAG = "OkHttpClientManager";
    private static volatile OkHttpClientManager mInstance;
    /**
     * Built once in the constructor; every request, every retry and every cancelTag lookup uses
     * this client and its dispatcher.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Bound to the main looper, so onError, onResponse, onPostExecute, onSuccess and every retry
     * run on the main thread; only the first attempt's onPreExecute runs on the caller's thread.
     */
    private Handler mDelivery;
    /**
     * Overwritten with the rewritten retry URL on every GET failure, even before the cancel check,
     * so it holds the value from whichever request failed last.
     */
    public static String newUrls;
    /**
     * Both delegates are inner classes, so they call back into this instance's private delivery
     * methods.
     */
    private GetDelegate mGetDelegate = new GetDelegate();
    private PostDelegate mPostDelegate = new PostDelegate();


    private OkHttpClientManager() {
        // Read and connect timeouts come from HttpConstant and are applied in seconds.
        mOkHttpClient = new OkHttpClient().newBuilder()
                .readTimeout(HttpConstant.READ_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(HttpConstant.CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Logs each hostname being checked, then returns the default OkHttp
                        // verifier's answer unchanged.
                        Log.e("tt", "hostname:"+hostname);
                        return OkHostnameVerifier.INSTANCE.verify(hostname, session);
                    }
                })
                .build();


        mDelivery = new Handler(Looper.getMainLooper());
    }

    public static OkHttpClientManager getInstance() {
        // Double-checked lock on a volatile field, so only one whole instance is seen when first
        // calls come from several threads.
        if (mInstance == null) {
            synchronized (OkHttpClientManager.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpClientManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Static shortcut to the shared client; it creates the singleton on first use.
     */
    public static OkHttpClient getClinet() {
        return getInstance().client();
    }

    public OkHttpClient client() {
        return mOkHttpClient;
    }

    public GetDelegate getGetDelegate() {
        return mGetDelegate;
    }


    public PostDelegate getPostDelegate() {
        return mPostDelegate;
    }


    /**
     * type must equal HttpConstant.Type.GET or POST; any other value sends nothing and calls no
     * callback method at all. The tag is attached to the request so that cancelTag can find it.
     */
    public static <T> void RequestAsyn(int type, String url, Map<String, String> params, ResultCallback<?> callback, BaseParser<T> parser, Object tag) {
        if (type == HttpConstant.Type.GET) {
            getAsyn(url, params, callback, parser, tag);
        } else if (type == HttpConstant.Type.POST) {
            postAsyn(url, params, callback, parser, tag);
        }
    }


    /**
     * get请求
     */
    public static <T> void getAsyn(String url, Map<String, String> params, ResultCallback<?> callback, BaseParser<T> parser, Object tag) {
        getInstance().getGetDelegate().getAsyn(url, params, callback, parser, tag);
    }

    /**
     * post请求
     */
    public static <T> void postAsyn(String url, Map<String, String> params, ResultCallback<?> callback, BaseParser<T> parser, Object tag) {
        getInstance().getPostDelegate().postAsyn(url, params, callback, parser, tag);
    }

    /**
     * Looks the path up in the JDK's FileNameMap and falls back to application/octet-stream when
     * the map has no type for it.
     */
    private String guessMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    public class GetDelegate {
        /**
         * get请求
         */
        public <T> void getAsyn(String url, Map<String, String> params, ResultCallback callback, BaseParser<T> parser, Object tag) {
            // Query parameters are added to the URL by OkhttpUtils.appendParams, and times starts
            // at 1 for the first attempt.
            url = OkhttpUtils.appendParams(url, params);
            OkHttpClientManager.this.deliveryResultForGet(callback, url, tag, parser, 1);
        }
    }

    public class PostDelegate {
        /**
         * post请求
         */
        @SuppressWarnings("AliDeprecation")
        public <T> void postAsyn(String url, Map<String, String> params, ResultCallback callback, BaseParser<T> parser, Object tag) {
            FormBody.Builder builder = new FormBody.Builder();
            String temp_url = url;
            // params must not be null, because its keys are read here before deliveryResultForPost
            // would substitute an empty map. Only an "md5" entry changes the target: it becomes
            // appendPostParams(url, value), always built from the original url. For example, {a=1,
            // md5=abc} posts to appendPostParams(url, "abc").
            for (String key : params.keySet()) {
                builder.add(key, params.get(key));
                if (key.equals("md5")){
                    temp_url = OkhttpUtils.appendPostParams(url, params.get(key));
                }
            }
            // The full params map, md5 included, is sent as form fields by deliveryResultForPost
            // as attempt 1.
            OkHttpClientManager.this.deliveryResultForPost(callback, temp_url, params, tag, parser, 1);
        }
    }

    private <T> void deliveryResultForGet(ResultCallback<?> callback, String url, Object tag, BaseParser<T> parser,int times) {
        // A null callback becomes CALLBACK_DEFAULT, so the later calls need no null checks.
        if (null == callback) {
            callback = ResultCallback.CALLBACK_DEFAULT;
        }
        Request.Builder builder = new Request.Builder().url(url);
        Log.i("http", "get url=" + url);
        // cancelTag matches requests by calling equals() on this tag.
        if (tag != null) {
            builder = builder.tag(tag);
        }
        Request request = builder.build();
        // Runs before the call is enqueued, on whichever thread called this method.
        callback.onPreExecute(request);

        final ResultCallback<?> new_callback = callback;
        // The host-rewritten URL is used only for retries; this attempt requests url exactly as
        // given.
        final String  new_url = url.replace(Urls.OLD_HOST_URL, Urls.NEW_HOST_URL);
        final  Object new_tag=tag;
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // Transport failures and cancellations arrive here on OkHttp's callback thread.
                OnDealWithGetFail(url, times, new_callback, new_url, new_tag, parser, call, e);
            }

            @Override
            public void onResponse(final Call call, final Response httpResponse) throws IOException {
                try {
                    // The body is read in full here, on OkHttp's thread; an exception while
                    // reading also takes the failure path.
                    final String response = httpResponse.body().string();
                    // A body containing "</head>" counts as a failed attempt and is retried like a
                    // network error, with a message-less Exception as its cause.
                    if (response == null || response.contains("</head>")) {
                        OnDealWithGetFail(url, times, new_callback, new_url, new_tag, parser, call, new Exception());
                        return;
                    }
                    // This only posts the result; parsing happens later on the main thread.
                    sendSuccessResultCallback(response, new_callback, parser);
                } catch (Exception e) {
                    Log.d(TAG, "catchException" + e.toString());
                    OnDealWithGetFail(url, times, new_callback, new_url, new_tag, parser, call, e);
                }
            }
        });
    }

    private <T> void deliveryResultForPost(ResultCallback<?> callback, String url, Map<String, String> params, Object tag, BaseParser<T> parser,int times) {

        // A null or empty url returns at once, without onPreExecute, onError or any other
        // callback.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (null == callback) {
            callback = ResultCallback.CALLBACK_DEFAULT;
        }

        // A null map posts an empty form.
        if (params == null) {
            params = new HashMap<>();
        }

        // The form is rebuilt from params on every attempt, so retries post the same fields.
        FormBody.Builder builder = new FormBody.Builder();

        for (String key : params.keySet()) {
            builder.add(key, params.get(key));
        }

        Log.i("http", "post url=" + url);
        RequestBody requestBody = builder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url).post(requestBody);

        if (tag != null) {
            requestBuilder = requestBuilder.tag(tag);
        }

        Request request = requestBuilder.build();
        callback.onPreExecute(request);

        // As with GET, retries use the host-rewritten URL while this attempt posts to url.
        final String new_url = url.replace(Urls.OLD_HOST_URL, Urls.NEW_HOST_URL);
        final Object new_tag = tag;
        final ResultCallback<?> new_callback = callback;
        final Map<String, String> new_params = params;
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(final Call call, final Response httpResponse) throws IOException {

                try {
                    final String response = httpResponse.body().string();
                    Log.i("http", "post response=" + response);
                    // Same "</head>" check as for GET; such a body counts as a failed attempt.
                    if (response == null || response.contains("</head>")) {
                        OnDealWithPostFail(url, times, new_callback, new_url, new_tag, new_params, parser, call, new Exception());
                        return;
                    }
                    sendSuccessResultCallback(response, new_callback, parser);
                } catch (Exception e) {
                    OnDealWithPostFail(url, times, new_callback, new_url, new_tag, new_params, parser, call, e);
                }
            }

            @Override
            public void onFailure(final Call call, final IOException e) {
                OnDealWithPostFail(url, times, new_callback, new_url, new_tag, new_params, parser, call, e);
            }


        });
    }

    /**
     * Attempts 1 and 2 are retried against new_url, on the main thread as the first attempt. When
     * attempt 3 fails, onError is delivered. That makes at most three requests. A cancelled call
     * ends here, with no retry and no callback.
     */
    public <T> void OnDealWithGetFail(String url,int times,ResultCallback new_callback,String new_url,Object new_tag ,BaseParser<T> parser,Call call,Exception e) {
        OkHttpClientManager.newUrls = new_url;
        if (call.isCanceled()) {
            return;
        }
        // Only the last attempt's exception reaches onError; the failures of attempts 1 and 2
        // arrive here and are dropped when the next attempt is posted.
        if (times+1 == 2) {
            mDelivery.post(() -> deliveryResultForGet(new_callback, new_url, new_tag, parser,times+1));
            
        }else if (times+1 == 3) {
            mDelivery.post(() -> deliveryResultForGet(new_callback, new_url, new_tag, parser,times+1));
            
        }else {
            sendFailedStringCallback(call, e, new_callback);
        }
    }

    /**
     * Same retry rule as for GET: at most three attempts, then onError; none after a cancel.
     */
    public <T> void OnDealWithPostFail(String url,int times,ResultCallback new_callback,String new_url,Object new_tag ,Map<String, String> new_params,BaseParser<T> parser,Call call,Exception e){
        if (call.isCanceled()) {
            return;
        }
        if (times+1 == 2) {
            mDelivery.post(() -> deliveryResultForPost(new_callback, new_url, new_params,new_tag,parser,times+1));
        }else if (times+1 == 3) {
            mDelivery.post(() -> deliveryResultForPost(new_callback, new_url, new_params,new_tag,parser,times+1));
        }else {
            sendFailedStringCallback(call, e, new_callback);
        }
    }


    /**
     * Posts onError and then onPostExecute as one main-thread message. call is null when the
     * failure came from parsing in sendSuccessResultCallback, so onError must accept a null call.
     */
    private void sendFailedStringCallback(final Call call, final Exception e, final ResultCallback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
                callback.onPostExecute();
            }
        });
    }


    /**
     * On the main thread, onResponse gets the raw body and onPostExecute runs before the body is
     * parsed for onSuccess.
     */
    private <T> void sendSuccessResultCallback(final String object, final ResultCallback callback, final BaseParser<T> parser) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(object);
                callback.onPostExecute();
                // If parse or onSuccess throws, including the NullPointerException from a null
                // parser, onError is posted as a later message and onPostExecute runs a second
                // time for the same request.
                try {
                    callback.onSuccess(parser.parse(object));
                } catch (Exception e) {
                    sendFailedStringCallback(null, e, callback);
                }
            }
        });
    }

    /**
     * Static entry point; a null tag cancels nothing.
     */
    public static void cancelTag(Object tag) {
        getInstance()._cancelTag(tag);
    }

    private void _cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        synchronized (mOkHttpClient.dispatcher().getClass()) {
            // Queued calls whose tag is equal by equals() are cancelled before they start. Their
            // failure then reaches OnDealWithGetFail or OnDealWithPostFail as a cancelled call, so
            // no retry or callback follows.
            for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
            // Running calls are cancelled in flight; their onFailure fires but starts no retry.
            for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }

}
