package com.dorlano.app.bean;

/**
 * Reply of S0 api/sendRegisterVerifyCode: {"flag", "message"}. Not a BaseResultStateBean: the
 * caller reads the flag itself and shows the message of a "failed" reply.
 */
public class VerCodeResultBean {
    private String flag;
    private String message;

    public String getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }
}
