package com.dorlano.app.conf;

/**
 * App-wide constants. The server addresses come from the "backend.url" setting (a system property),
 * which defaults to the backend stand-in on this machine.
 */
public class Constants {
    public static final String S_FLAG = "success";
    public static final int HTTP_TIME = 30;
    public static final String IS_FIRST_FLAG = "is_first";
    public static final String DEFAULT_URL = "http://127.0.0.1:18080/";

    /** 0: main API, 1: account service; both end with "/". */
    public static String getURL(int serNum) {
        return System.getProperty("backend.url", DEFAULT_URL);
    }
}
