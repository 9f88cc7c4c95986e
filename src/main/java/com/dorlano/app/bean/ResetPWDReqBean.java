package com.dorlano.app.bean;

import com.dorlano.app.base.BaseRequestBean;

/**
 * Body of S1 /ezoneservice/v1/sso/passwdReset. account is area code + phone digits, password the
 * new password hashed as for login, code the SMS code.
 */
public class ResetPWDReqBean {
    private BaseRequestBean baseRequest;
    private String account;
    private int accountType;
    private String password;
    private String code;

    public void setBaseRequest(BaseRequestBean baseRequest) {
        this.baseRequest = baseRequest;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
