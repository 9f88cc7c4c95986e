/*
 * Carries the values for a sign task request (task id, uin, locale code, app type and version)
 * with plain getters and setters.
 */
package com.dorlano.app.bean;

public class SignTaskRequestBean {

    /**
     * The int fields stay 0 when unset, and locale code and version stay null until set; no setter
     * checks its value.
     */
    private int ezTaskId;
    private int uin;
    private String localeCode;
    private int appType;
    private String version;

    public int getEzTaskId() {
        return ezTaskId;
    }

    public void setEzTaskId(int ezTaskId) {
        this.ezTaskId = ezTaskId;
    }

    public int getUin() {
        return uin;
    }

    public void setUin(int uin) {
        this.uin = uin;
    }

    public String getLocaleCode() {
        return localeCode;
    }

    public void setLocaleCode(String localeCode) {
        this.localeCode = localeCode;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
