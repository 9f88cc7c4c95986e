package com.dorlano.app.model;

import android.app.Notification;
import android.app.NotificationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.dorlano.app.R;
import com.dorlano.app.utils.CommonUtils;
import com.dorlano.app.utils.LogUtils;
import com.dorlano.app.utils.UIUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载安装包：后台线程下载，通知栏显示进度，完成后打开安装界面
 */
public class AppDownloadTask {
    private static final String TAG = "AppDownloadTask";
    private static final int BUFFER_SIZE = 16 * 1024;

    private final String mUrl;
    private final NotificationManager notificationManager;
    private final Notification notification;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int lastProgress = -1;

    public AppDownloadTask(String url, NotificationManager notificationManager, Notification notification) {
        this.mUrl = url;
        this.notificationManager = notificationManager;
        this.notification = notification;
    }

    public void downloadApk(final File dir) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(dir);
            }
        }, TAG).start();
    }

    private void download(File dir) {
        HttpURLConnection conn = null;
        File apkFile = null;
        try {
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setInstanceFollowRedirects(true);
            conn.connect();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            final long total = conn.getContentLength();
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            apkFile = new File(dir, fileName(conn));
            copy(conn, apkFile, new Progress() {
                @Override
                public void written(long done) {
                    if (total > 0) {
                        showProgress((int) (done * 100 / total));
                    }
                }
            });
            showProgress(100);
            final File file = apkFile;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notificationManager.cancel(UpdateManager.NOTIFI_ID);
                    CommonUtils.install(UIUtils.getContext(), Uri.fromFile(file));
                }
            });
        } catch (IOException e) {
            LogUtils.e(TAG, "download " + mUrl + " failed: " + e);
            if (apkFile != null) {
                apkFile.delete();
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notificationManager.cancel(UpdateManager.NOTIFI_ID);
                }
            });
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Told the bytes written so far after each chunk. */
    interface Progress {
        void written(long done);
    }

    /** Copies the connection's body into file in BUFFER_SIZE chunks; also serves DownloadTask. */
    static void copy(HttpURLConnection conn, File file, Progress progress) throws IOException {
        InputStream in = conn.getInputStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            long done = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                progress.written(done);
            }
        } finally {
            out.close();
            in.close();
        }
    }

    private void showProgress(final int progress) {
        if (progress == lastProgress) {
            return;
        }
        lastProgress = progress;
        handler.post(new Runnable() {
            @Override
            public void run() {
                notification.contentView.setProgressBar(R.id.pb_update, 100, progress, false);
                notification.contentView.setTextViewText(R.id.tv_progress, progress + "%");
                notificationManager.notify(UpdateManager.NOTIFI_ID, notification);
            }
        });
    }

    /**
     * 取地址最后一段作文件名，保证以 .apk 结尾
     */
    private static String fileName(HttpURLConnection conn) {
        String name = Uri.parse(conn.getURL().toString()).getLastPathSegment();
        name = name == null ? "" : new File(name).getName();
        if (name.isEmpty() || name.equals(".") || name.equals("..")) {
            name = "update";
        }
        return name.endsWith(".apk") ? name : name + ".apk";
    }
}
