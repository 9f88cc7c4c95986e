package com.dorlano.app.bean;

import com.dorlano.app.base.BaseRequestBean;

/**
 * Body of S1 ezoneservice/v1/sso/register. phone is area code + phone digits, password hashed as
 * for login; inviteKey is left out when empty.
 */
public class RegisterReqBean {
    private String inviteKey;
    private int accountType;
    private BaseRequestBean baseRequest;
    private String password;
    private String phone;
    private String countryCode;

    public void setInviteKey(String inviteKey) {
        this.inviteKey = inviteKey;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setBaseRequest(BaseRequestBean baseRequest) {
        this.baseRequest = baseRequest;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
