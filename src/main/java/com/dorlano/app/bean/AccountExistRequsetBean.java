/*
 * Request body carrying an account, its type and the shared baseRequest block. It has setters
 * only, so it is filled in and serialized, never read back.
 */
package com.dorlano.app.bean;

import com.dorlano.app.base.BaseRequestBean;

/**
 * Body of S1 ezoneservice/v1/sso/userExist.
 */
public class AccountExistRequsetBean {
    private String account;
    private int accountType;
    private BaseRequestBean baseRequest;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setBaseRequest(BaseRequestBean baseRequest) {
        this.baseRequest = baseRequest;
    }
}
