package com.dalsaria.www.okhttp.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * URL helpers for OkHttpClientManager.
 */
public class OkhttpUtils {

    /**
     * Appends the params to the url as an encoded query string, after "?" or, when the url already
     * has a query, after "&". Null or empty params leave the url as it is.
     */
    public static String appendParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(separator).append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            separator = '&';
        }
        return sb.toString();
    }

    /**
     * Appends the md5 of a POST's params to its url as the query parameter "md5".
     */
    public static String appendPostParams(String url, String md5) {
        return url + (url.contains("?") ? "&" : "?") + "md5=" + encode(md5);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
