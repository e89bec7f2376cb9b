/*
 * Request type codes that RequestAsyn compares against, and client timeouts in seconds.
 */
package com.dalsaria.www.okhttp.config;

public final class HttpConstant {
    public interface Type {
        int POST = 8193;
        int GET = 8194;
    }

    public static final int CONNECT_TIMEOUT = 20;// 连接超时
    public static final int READ_TIMEOUT = 20;// 读取超时
}
