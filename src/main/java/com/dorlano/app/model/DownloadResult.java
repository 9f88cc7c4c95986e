/*
 * Holds the outcome of one download and is handed to IDownloadListener.onDownloadFinished. A new
 * instance starts as failed with an empty message and path until the fields are set.
 */
package com.dorlano.app.model;

public class DownloadResult {

    /**
     * 下载完成
     */
    public static final int CODE_SUCCESS = 0;

    /**
     * 下载失败
     */
    public static final int CODE_FAILED = -1;

    /**
     * 下载对应的 url 地址
     */
    public String url;

    /**
     * {@link DownloadResult#CODE_FAILED},
     * {@link DownloadResult#CODE_SUCCESS}
     */
    public int code = CODE_FAILED;
    public String message = "";

    public String path = "";


    public DownloadResult() {
    }

    public DownloadResult(String url, int code, String message) {
        this.url = url;
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        // path is left out of this text.
        return "DownloadResult{" +
                "url=" + url +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
