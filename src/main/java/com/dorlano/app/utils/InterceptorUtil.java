/*
 * Builds an OkHttp interceptor that logs each request line and body, the response code, the
 * elapsed time and the start of the response body.
 */
package com.dorlano.app.utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

public class InterceptorUtil {
    private static final String TAG = "http";
    private static final long MAX_BODY = 4096;

    /**
     * 打印请求和响应（正文最多 4 KB，不消耗响应流）
     */
    public static Interceptor LogInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String body = "";
                // contentLength is -1 when unknown. The body is logged only when its size is known
                // and at most 4096 bytes.
                long length = request.body() == null ? -1 : request.body().contentLength();
                if (length >= 0 && length <= MAX_BODY) {
                    Buffer buffer = new Buffer();
                    request.body().writeTo(buffer);
                    body = " " + buffer.readUtf8();
                }
                LogUtils.d(TAG, "--> " + request.method() + " " + request.url() + body);
                long start = System.nanoTime();
                Response response;
                try {
                    response = chain.proceed(request);
                } catch (IOException e) {
                    LogUtils.e(TAG, "<-- failed " + request.url() + ": " + e);
                    // The failure is logged and rethrown, so the caller still sees it.
                    throw e;
                }
                // Nanoseconds are divided by 1,000,000 to give milliseconds.
                long ms = (System.nanoTime() - start) / 1000000;
                LogUtils.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + ms + "ms) "
                        + response.peekBody(MAX_BODY).string());
                return response;
            }
        };
    }
}
