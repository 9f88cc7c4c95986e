package com.dorlano.app.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Plays the WeChat app (the host's part): installed with WeChat's signature, it takes the requests the app sends and answers them. */
final class WeChatHost {
    static final String PACKAGE = "com.tencent.mm";

    private WeChatHost() {
    }

    /** Makes WeChat appear installed, with the signature the SDK checks for. */
    static void install() throws Exception {
        Field f = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        f.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = PACKAGE;
        wx.signatures = new Signature[]{new Signature((String) f.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    /** The next request the app sent to WeChat, or null. */
    static Intent received() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i != null && i.getComponent() != null && PACKAGE.equals(i.getComponent().getPackageName()) ? i : null;
    }

    /** WeChat's answer to a SendAuth request: the user allowed it, and WeChat hands out code. */
    static Intent allow(Intent request, String code) {
        SendAuth.Req req = new SendAuth.Req(request.getExtras());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = req.state;
        return answer(resp);
    }

    /** The intent WeChat starts in the app (its .wxapi.WXEntryActivity) to deliver resp. */
    static Intent answer(BaseResp resp) {
        final Application app = RuntimeEnvironment.getApplication();
        Bundle b = new Bundle();
        resp.toBundle(b);
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = b;
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return PACKAGE;
            }
        }, args);
        return shadowOf(app).getNextStartedActivity();
    }
}
