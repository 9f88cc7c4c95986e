/*
 * Singleton holder for the APIFunction Retrofit service, built against the base URL that
 * Constants.getURL returns for a server number. Client setup matches MyRetrofitFactory's: the same
 * timeouts, logging interceptor, Gson converter and RxJava2 adapter. getInstence(serNum) builds
 * the instance on the first call and rebuilds it whenever serNum differs from mSerNum, so API()
 * serves the most recently requested server.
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

public class RetrofitFactory {
    private static RetrofitFactory mRetrofitFactory;
    private static APIFunction mAPIFunction;
    public static int mSerNum;

    private RetrofitFactory(int serNum) {

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(Constants.HTTP_TIME, TimeUnit.SECONDS)
                .readTimeout(Constants.HTTP_TIME, TimeUnit.SECONDS)
                .writeTimeout(Constants.HTTP_TIME, TimeUnit.SECONDS)
                .addInterceptor(InterceptorUtil.LogInterceptor())
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.getURL(serNum))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
        // mAPIFunction is static, so each rebuild also replaces the service that API() returns on
        // any earlier instance.
        mAPIFunction = retrofit.create(APIFunction.class);
    }

    /**
     * Example: getInstence(1) and then getInstence(2) builds twice, and a further getInstence(2)
     * reuses the second instance.
     */
    public static RetrofitFactory getInstence(int serNum) {
        if (mRetrofitFactory == null) {
            synchronized (RetrofitFactory.class) {
                if (mRetrofitFactory == null) {
                    mRetrofitFactory = new RetrofitFactory(serNum);
                }
                mSerNum = serNum;
            }
        } else {
            // server changed: rebuild the client for the new base URL
            if (mSerNum != serNum) {
                mRetrofitFactory = new RetrofitFactory(serNum);
                mSerNum = serNum;
            }
        }
        return mRetrofitFactory;
    }

    public APIFunction API() {
        return mAPIFunction;
    }
}
