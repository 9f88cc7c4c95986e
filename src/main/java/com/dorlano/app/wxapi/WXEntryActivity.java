/*
 * Handles the results WeChat delivers to the app through the intent that starts or re-enters this
 * activity. Each intent goes to the shared IWXAPI, which calls back onReq or onResp, and every
 * path ends in finish(), so nothing is shown. For a successful login authorisation, the code is
 * exchanged on an IO thread by an HTTP GET for openid and access token. The reply is handled on
 * the main thread after the activity has already finished.
 */
package com.dorlano.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dorlano.app.base.BusEvent;
import com.dorlano.app.base.SysApplication;
import com.dorlano.app.conf.Constants;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.utils.LogUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Receives WeChat's answers. An authorisation (state "ezone_wx_login", sent by WithDrawActivity)
 * is turned into openid + access token, kept in AccountManager, and announced as event 155.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
    /**
     * Must equal the state sent with the authorisation request. A reply with any other state is
     * logged and dropped even when errCode is ERR_OK.
     */
    private static final String WX_LOGIN_STATE = "ezone_wx_login";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() returning the latest intent when the activity is re-entered
        // while still alive.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        IWXAPI api = SysApplication.getWxApi();
        // With no API object, or an intent it does not recognise, no callback will come, so the
        // activity finishes here instead.
        if (api == null || !api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            if (authResp.errCode == BaseResp.ErrCode.ERR_OK && WX_LOGIN_STATE.equals(authResp.state)) {
                getAccessToken(authResp.code);
            } else {
                LogUtils.e("wx auth not ok: " + authResp.errCode);
            }
        } else if (resp != null) {
            LogUtils.e("wx resp type " + resp.getType() + " err " + resp.errCode);
        }
        // Finishes right after the token request starts. The network reply comes later and only
        // touches AccountManager, the event bus and application-context toasts.
        finish();
    }

    private void getAccessToken(final String code) {
        Observable.fromCallable(new Callable<JsonObject>() {
            @Override
            public JsonObject call() throws Exception {
                // The code is URL-encoded, and a null code is sent as an empty value. The other
                // query parts are appended as they are.
                String url = Constants.getURL(0) + "sns/oauth2/access_token?appid=" + SysApplication.WX_APP_ID
                        + "&secret=" + WX_APP_SECRET
                        + "&code=" + URLEncoder.encode(code == null ? "" : code, "UTF-8")
                        + "&grant_type=authorization_code";
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(Constants.HTTP_TIME, TimeUnit.SECONDS)
                        .readTimeout(Constants.HTTP_TIME, TimeUnit.SECONDS)
                        .build();
                Response response = client.newCall(new Request.Builder().url(url).get().build()).execute();
                // The response is closed in finally even when reading or parsing throws. A body
                // that is not a JSON object makes getAsJsonObject throw, which lands in the error
                // consumer below.
                try {
                    return new JsonParser().parse(response.body().string()).getAsJsonObject();
                } finally {
                    response.close();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject json) {
                        // Both fields must be present. A reply with only one counts as failure and
                        // shows errmsg, or the whole JSON when errmsg is absent.
                        if (json.has("openid") && json.has("access_token")) {
                            AccountManager.getInstance().openid = json.get("openid").getAsString();
                            AccountManager.getInstance().access_token = json.get("access_token").getAsString();
                            EventBus.getDefault().post(new BusEvent(BusEvent.BIND_WX_REQUEST, true));
                        } else {
                            String msg = json.has("errmsg") ? json.get("errmsg").getAsString() : json.toString();
                            Toast.makeText(SysApplication.getContext(), "微信授权失败:" + msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Network, timeout and parse errors all end here with the exception
                        // message. No event is posted, so listeners hear only of success.
                        Toast.makeText(SysApplication.getContext(), "微信授权失败:" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
