/*
 * Goes through registration step by step against the test backend, using the app's own Retrofit
 * clients. It requests a code, reads that code back from the server's store, verifies it,
 * registers and then logs in through AccountManager. Finally it checks what the login left behind:
 * the uin, the first-login flag, the common request fields and the kept password.
 */
package com.dorlano.app.model;

import static com.dorlano.app.BackendSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorlano.app.BackendSupport;
import com.dorlano.app.base.BaseRequestBean;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.bean.CheckVerifyCodeResultBean;
import com.dorlano.app.bean.RegisterReqBean;
import com.dorlano.app.bean.RegisterResultBean;
import com.dorlano.app.utils.APIFunction;
import com.dorlano.app.utils.MD5Util;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Registers an account on the backend stand-in through the app's Retrofit setup, then logs in with AccountManager. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    @Test
    public void registerThenLoginSavesTheSession() {
        // BackendSupport.start returns the running server, whose store exposes the code it sent
        // for a country code and phone.
        Backend server = BackendSupport.start();
        APIFunction api = RetrofitFactory.getInstence(0).API();
        String phone = "13512340001";
        api.getRegisterVerifyCode("86", phone, 1).blockingFirst();
        String code = server.store.sentCode("86", phone);
        CheckVerifyCodeResultBean check = RetrofitFactory.getInstence(1).API().checkVerifyCode("86", phone, code).blockingFirst();
        assertTrue(check.isSuccess());

        RegisterReqBean req = new RegisterReqBean();
        req.setBaseRequest(new BaseRequestBean());
        req.setAccountType(2);
        req.setPhone("86" + phone);
        req.setCountryCode("CN");
        req.setInviteKey("DL0001");
        // Registration sends the lower-case MD5 of the lower-case MD5 of the password, while the
        // login below is given the plain password.
        req.setPassword(MD5Util.getMD5(MD5Util.getMD5("abc12345").toLowerCase()).toLowerCase());
        RegisterResultBean reg = RetrofitFactory.getInstence(1).API().registerRequest(req).blockingFirst();
        assertTrue(reg.getMsg(), reg.isSuccess());

        // Login runs asynchronously and counts as done once AccountManager holds the uin that
        // registration returned.
        AccountManager.getInstance().login(2, phone, "abc12345", "86", RuntimeEnvironment.getApplication());
        waitFor(() -> AccountManager.getInstance().mUin == reg.getResults().getUin());
        assertTrue(AccountManager.getInstance().isLogin);
        assertEquals(0, AccountManager.getInstance().isFirstLogin);
        // the common part of the later account requests carries the logged-in uin; what is kept of the password is not what login sends
        BaseRequestBean common = AccountManager.getInstance().getBaseRequestBean(RuntimeEnvironment.getApplication());
        // Serialising the bean with Gson reads uin under the field name it is sent with.
        assertEquals(reg.getResults().getUin(), new com.google.gson.Gson().toJsonTree(common).getAsJsonObject().get("uin").getAsInt());
        assertFalse(MD5Util.passwordHash("abc12345").equals(com.dorlano.app.utils.SPUtils.get(RuntimeEnvironment.getApplication(), "user_pwd", "")));
    }
}
