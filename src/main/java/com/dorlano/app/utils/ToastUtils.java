/*
 * Shows short toasts through a posted task, and logs text at debug level.
 */
package com.dorlano.app.utils;

import android.widget.Toast;

public class ToastUtils {

    public static void show(final String msg) {
        UIUtils.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                // The toast is built inside the posted task, not on the calling thread.
                Toast.makeText(UIUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void log(String msg) {
        LogUtils.d("ToastUtils", msg);
    }
}
