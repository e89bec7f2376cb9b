package com.dalsaria.agreement.ui.http;

import android.content.Context;

import com.dalsaria.agreement.ui.util.AppInfoUtil;
import com.dalsaria.www.okhttp.Utils.OkhttpUtils;
import com.google.gson.Gson;

import io.reactivex.Observable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * HTTP GETs of the agreement library, as Observables of the parsed answer.
 */
public class UrlConnectionManager {

    private static final int TIMEOUT = 10 * 1000;

    /**
     * The parameters every request carries: channel, package name and app version.
     */
    public static void initGetParams(Context context, String channel, Map<String, String> params) {
        params.put("channel", channel == null ? "" : channel);
        params.put("packageName", context.getPackageName());
        params.put("versionName", AppInfoUtil.getVersionName());
        params.put("versionCode", String.valueOf(AppInfoUtil.getVersionCode()));
    }

    /**
     * GETs the url with the params as its query and parses the body into the class; an HTTP
     * error, a failed transfer or a body that does not parse comes as onError.
     */
    public static <T> Observable<T> createGet(final String url, final Map<String, String> params, final Class<T> cls) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                HttpURLConnection connection = (HttpURLConnection) new URL(OkhttpUtils.appendParams(url, params)).openConnection();
                connection.setConnectTimeout(TIMEOUT);
                connection.setReadTimeout(TIMEOUT);
                try {
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                    }
                    return parser(read(connection.getInputStream()), cls);
                } finally {
                    connection.disconnect();
                }
            }
        });
    }

    /**
     * Parses JSON into the class; text that is no such JSON throws.
     */
    public static <T> T parser(String json, Class<T> cls) throws Exception {
        T result = new Gson().fromJson(json, cls);
        if (result == null) {
            throw new IOException("empty answer");
        }
        return result;
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
