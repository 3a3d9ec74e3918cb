/*
 * Holds fixed HTTP settings: a debug switch, request and stream-write timeouts of 50 seconds, and
 * a private constructor blocking instantiation.
 */
package com.valdenor.financing.http.engine.api;

/**
 * Http网络请求的静态化参数类(THIS CLASS IS UNEXTENDABLE)
 * 
 */
public class HttpConstants {

    //调试模式开关
    public static final boolean DEBUG = true;
    /**请求的超时时间*/
    public static final int HTTP_TIMEOUT_SECONDS = 50;
    /**流写入的超时时间*/
    public static final int HTTP_STREAM_WRITE_TIMEOUT_SECONDS = 50;

    private HttpConstants() {
    }
}
