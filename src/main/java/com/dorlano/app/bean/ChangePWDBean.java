package com.dorlano.app.bean;

import com.dorlano.app.base.BaseRequestBean;

/**
 * Body of S1 /ezoneservice/v1/sso/passwd. Both passwords are hashed as for login. uin is sent on
 * its own because the cached baseRequest may still hold the uin of an earlier session.
 */
public class ChangePWDBean {
    private BaseRequestBean baseRequest;
    private int uin;
    private String oldPassword;
    private String newPassword;

    public void setBaseRequest(BaseRequestBean baseRequest) {
        this.baseRequest = baseRequest;
    }

    public void setUin(int uin) {
        this.uin = uin;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
