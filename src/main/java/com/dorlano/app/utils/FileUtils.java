/*
 * Picks and creates the app cache folder, and checks whether a package is installed.
 */
package com.dorlano.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * 应用的缓存目录：外部存储可用时用外部缓存目录，否则用内部缓存目录
     */
    public static File getCacheDir() {
        Context context = UIUtils.getContext();
        File dir = null;
        // External cache is tried only when storage is mounted; getExternalCacheDir can still
        // return null, and then the internal cache is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            // The result of mkdirs is ignored.
            dir.mkdirs();
        }
        return dir;
    }

    public static String getCachePath() {
        return getCacheDir().getAbsolutePath();
    }

    public static boolean isPkgInstalled(Context context, String packageName) {
        try {
            // Reaching the next line means PackageManager knows the package name.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
