/*
 * Checks whether a package is installed by delegating to FileUtils.isPkgInstalled.
 */
package com.dorlano.app.utils;

import android.content.Context;

public class AppUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        return FileUtils.isPkgInstalled(context, packageName);
    }
}
