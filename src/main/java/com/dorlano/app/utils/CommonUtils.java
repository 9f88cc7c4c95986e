/*
 * Reads the app's own version name and hands an APK Uri to the system installer, converting file
 * Uris to content Uris where needed.
 */
package com.dorlano.app.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class CommonUtils {

    public static String getVersionName(Context context) {
        try {
            // Looks up this app's own package; a missing package is logged and gives "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("getVersionName: " + e.getMessage());
            return "";
        }
    }

    /**
     * 打开系统安装界面。7.0 起文件 Uri 不能交给其它应用，改用 FileProvider 的 content Uri
     */
    public static void install(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package name serves as authority, so the manifest must declare a FileProvider with
        // that authority covering the file, or getUriForFile throws IllegalArgumentException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && "file".equals(uri.getScheme())) {
            uri = FileProvider.getUriForFile(context, context.getPackageName(), new File(uri.getPath()));
        }
        // Lets the installer read the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no installer available, the call only logs.
            LogUtils.e("install: " + e.getMessage());
        }
    }
}
