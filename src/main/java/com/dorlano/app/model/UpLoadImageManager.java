/*
 * Sends one image file as a multipart POST to upload/image under the main API address and reports
 * the outcome only through EventBus. One shared client with 30-second timeouts and a logging
 * interceptor serves every upload. The reply body is parsed as JSON and its url field taken as the
 * image address; a network failure, a non-2xx status, a bad body or a missing or empty url all
 * post the same event with success false.
 */
package com.dorlano.app.model;

import com.dorlano.app.base.BusEvent;
import com.dorlano.app.conf.Constants;
import com.dorlano.app.utils.InterceptorUtil;
import com.dorlano.app.utils.LogUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传图片到图片服务（Constants.getURL(0) 下的 upload/image），结果以 BusEvent(18, 成功与否, tag, url) 通知
 */
public class UpLoadImageManager {
    private static final String TAG = "UpLoadImageManager";
    /**
     * Value of the type argument for an avatar upload; it is sent as the type query parameter.
     */
    public static final int HEAD_ICON_TYPE = 1;

    private static final UpLoadImageManager ourInstance = new UpLoadImageManager();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(Constants.HTTP_TIME, TimeUnit.SECONDS)
            .readTimeout(Constants.HTTP_TIME, TimeUnit.SECONDS)
            .writeTimeout(Constants.HTTP_TIME, TimeUnit.SECONDS)
            .addInterceptor(InterceptorUtil.LogInterceptor())
            .build();

    public static UpLoadImageManager getInstance() {
        return ourInstance;
    }

    private UpLoadImageManager() {
    }

    /**
     * 在后台线程上传；tag 原样放回事件的 param 中，供同时上传多张图时区分
     */
    public void upLoaderToUpYun(File file, final Object tag, int type) {
        String name = file.getName().toLowerCase();
        // The content type is chosen by extension only, case-insensitively: "A.PNG" gives
        // image/png, while "a.webp" falls back to application/octet-stream.
        MediaType mediaType = MediaType.parse(name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream");
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(mediaType, file))
                .build();
        HttpUrl url = HttpUrl.get(Constants.getURL(0)).newBuilder()
                .addPathSegments("upload/image")
                .addQueryParameter("type", String.valueOf(type))
                .build();
        // enqueue returns at once; the callbacks run on OkHttp's dispatcher threads, so
        // subscribers receive the event off the main thread unless their handler chooses
        // main-thread delivery.
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "upload failed: " + e);
                // The cast makes the null argument pick the String overload of the BusEvent
                // constructor; the caller's tag is still passed so the failure can be matched to
                // its upload.
                EventBus.getDefault().post(new BusEvent(BusEvent.UP_LOAD_IMAGE_COMPLETE, false, tag, (String) null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String url = null;
                try {
                    // The body is read before the status check so an error body can be logged;
                    // string() consumes it, and the finally closes the response on every path.
                    String json = response.body().string();
                    if (response.isSuccessful()) {
                        // optString with a null default leaves url null when the reply has no url
                        // key; a body that is not JSON throws and is caught below, also leaving
                        // url null.
                        url = new JSONObject(json).optString("url", null);
                    } else {
                        LogUtils.e(TAG, "upload refused: " + response.code() + " " + json);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "bad upload reply: " + e);
                } finally {
                    response.close();
                }
                // An empty url also counts as failure: a reply of {"url":""} posts ok false with
                // url "".
                boolean ok = url != null && !url.isEmpty();
                EventBus.getDefault().post(new BusEvent(BusEvent.UP_LOAD_IMAGE_COMPLETE, ok, tag, url));
            }
        });
    }
}
