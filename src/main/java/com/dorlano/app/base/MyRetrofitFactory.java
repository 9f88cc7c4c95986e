/*
 * Lazily created singleton that builds one Retrofit APIFunction service against a fixed base URL.
 * The constructor configures an OkHttp client with connect, read and write timeouts of
 * Constants.HTTP_TIME seconds and InterceptorUtil's logging interceptor. It then wires in Gson
 * conversion and RxJava2 call adapting, and callers reach the service through getInstence().API().
 */
package com.dorlano.app.base;

import com.dorlano.app.conf.Constants;
import com.dorlano.app.utils.APIFunction;
import com.dorlano.app.utils.InterceptorUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyRetrofitFactory {
    private static MyRetrofitFactory mRetrofitFactory;

    private static APIFunction mAPIFunction;

    private MyRetrofitFactory() {

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(Constants.HTTP_TIME, TimeUnit.SECONDS)
                .readTimeout(Constants.HTTP_TIME, TimeUnit.SECONDS)
                .writeTimeout(Constants.HTTP_TIME, TimeUnit.SECONDS)
                .addInterceptor(InterceptorUtil.LogInterceptor())
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://app.shop-service.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
        mAPIFunction = retrofit.create(APIFunction.class);
    }

    public static MyRetrofitFactory getInstence() {
        // The outer check skips the lock once the instance exists; the inner check stops a thread
        // that waited on the lock from building a second one. The lock shares the
        // RetrofitFactory.class monitor with RetrofitFactory.getInstence.
        if (mRetrofitFactory == null) {
            synchronized (RetrofitFactory.class) {
                if (mRetrofitFactory == null) {
                    mRetrofitFactory = new MyRetrofitFactory();
                }
            }
        }
        return mRetrofitFactory;
    }

    public APIFunction API(){
        return mAPIFunction;
    }
}
