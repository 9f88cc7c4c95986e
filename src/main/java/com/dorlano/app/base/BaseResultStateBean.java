package com.dorlano.app.base;

/**
 * Base of the main API (S0) result beans: {"flag", "message", "data"}. BaseObserver passes a
 * bean to onSuccess only when flag equals Constants.S_FLAG; data is declared by each subclass.
 */
public class BaseResultStateBean {
    private String flag;
    private String message;

    public String getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }
}
