/*
 * Returns the app's version name through CommonUtils, which gives "" when the lookup fails.
 */
package com.dorlano.app.utils;

import android.content.Context;

public class APKVersionCodeUtils {

    /**
     * 当前应用的版本名，如 1.0.2
     */
    public static String getVerName(Context context) {
        return CommonUtils.getVersionName(context);
    }
}
