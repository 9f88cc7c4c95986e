package com.dorlano.app.model;

/**
 * Earlier name of UpdateManager; only its notification id is still referred to.
 */
public class UpdateService {
    public static final int NOTIFI_ID = UpdateManager.NOTIFI_ID;
}
