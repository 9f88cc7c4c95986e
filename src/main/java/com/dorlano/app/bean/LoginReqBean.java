package com.dorlano.app.bean;

import com.dorlano.app.base.BaseRequestBean;

/**
 * Body of S1 ezoneservice/v1/sso/login. account is area code + phone digits, password the
 * lower-case md5 of the lower-case md5 of the plain password.
 */
public class LoginReqBean {
    private BaseRequestBean baseRequest;
    private String account;
    private String password;
    private int accountType;

    public void setBaseRequest(BaseRequestBean baseRequest) {
        this.baseRequest = baseRequest;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }
}
