/*
 * Mutable pair of Strings, inviteKey and value, with plain getters and setters and no checks.
 */
package com.dorlano.app.bean;

public class InstallBaseInfoBean {

    private String inviteKey;
    private String value;

    public String getInviteKey() {
        return inviteKey;
    }

    public void setInviteKey(String inviteKey) {
        this.inviteKey = inviteKey;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
