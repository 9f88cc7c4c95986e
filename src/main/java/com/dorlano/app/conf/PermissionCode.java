/*
 * Two static integer codes kept together for callers; readPhoneState can be reassigned, while
 * readSDcard is final.
 */
package com.dorlano.app.conf;

public class PermissionCode {

    public static int readPhoneState = 1000000;
    public static final int readSDcard = 1000001;

}
