// Stand-in for the OpenInstall SDK (com.fm.openinstall): there is no install-attribution service here, so every install comes with no data.
package com.fm.openinstall;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;

public final class OpenInstall {

    /** Nothing to set up: no attribution service is contacted. */
    public static void init(Context context) {
    }

    /** Answers on the main thread, as the SDK does, with neither channel nor custom data. */
    public static void getInstall(final AppInstallAdapter adapter) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adapter.onInstall(new AppData(null, null));
            }
        });
    }
}
