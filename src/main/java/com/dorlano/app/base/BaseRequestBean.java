package com.dorlano.app.base;

/**
 * Common part of the account service (S1) request bodies, sent as "baseRequest".
 */
public class BaseRequestBean {
    private String clientIp;
    private int source;
    private int subSource;
    private int uin;

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setSubSource(int subSource) {
        this.subSource = subSource;
    }

    public void setUin(int uin) {
        this.uin = uin;
    }
}
