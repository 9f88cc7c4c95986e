package com.dorlano.app.bean;

/**
 * Reply of api/bindWeiXin: {"flag", "message"}. Not a BaseResultStateBean: the caller reads the
 * flag itself and shows the message when the bind is refused.
 */
public class BindWxResultBean {
    private String flag;
    private String message;

    public String getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }
}
