package com.dorlano.app.base;

/**
 * Base of the account service (S1) result beans: {"success", "msg", "results"}; results is
 * declared by each subclass. These replies carry no flag, so this is not a BaseResultStateBean
 * and BaseObserver hands every reply to onSuccess.
 */
public class BaseResultSSOBean {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
