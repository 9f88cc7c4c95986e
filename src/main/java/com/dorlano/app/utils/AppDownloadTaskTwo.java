/*
 * Downloads an APK over HTTP into a given directory, shows progress on a notification's progress
 * bar, and starts installation when the download completes. downloadApk opens the connection and
 * picks a file name from the URL or the response headers. It checks that the file lands directly
 * in the target directory, then streams the body to disk in 16 KB chunks. After each chunk it
 * stores the fraction in the shared DownloadInfo and passes a whole percentage straight to the
 * handler's handleMessage. The handler redraws the notification only when that percentage changes
 * and, once the fraction equals 1, hands the file to the installer and cancels the notification.
 */
package com.dorlano.app.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dorlano.app.R;
import com.dorlano.app.model.UpdateService;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 描述：app下载
 **/

public class AppDownloadTaskTwo {
    /**
     * Upper bound on each read: 16 * 1024 = 16384 bytes.
     */
    private static final int BUFFER_SIZE = 1024 * 16;// 缓存大小
    private String mUrl; // 下载路径
    private DownloadInfo mDownloadInfo;//保存mDownloadInfo实例
    private static final String TAG = "AppDownloadTaskTwo";

    private final NotificationManager notificationManager;
    private final Notification notification;
    /**
     * Tags progress messages; the handler ignores any message whose what differs from this value.
     */
    public static int UPCODE = 123456;

    /**
     * Only stores the URL and the notification pair; nothing is opened until downloadApk runs, and
     * one DownloadInfo serves this object's whole lifetime.
     */
    public AppDownloadTaskTwo(String url, NotificationManager notificationManager, Notification notification) {
        this.mUrl = url;
        mDownloadInfo = new DownloadInfo();
        this.notificationManager = notificationManager;
        this.notification = notification;
    }

    /**
     * 下载APK文件的方法
     *
     * @param context      上下文
     * @param downLoadPath 下载目录
     */
    public void downloadApk(Context context, File downLoadPath) {
        HttpURLConnection urlConnection = null;
        BufferedOutputStream bos = null;
        try {
            URL url = new URL(mUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Redirects are followed, so getURL afterwards reports the final address, and that is
            // the address getFileName parses.
            urlConnection.setInstanceFollowRedirects(true);
            urlConnection.connect();
            // getContentLength yields -1 when no length is sent; the progress formula and the
            // check after the loop both treat that as unknown.
            int fileSize = urlConnection.getContentLength();
            Log.d(TAG, "Start downloading " + urlConnection.getURL());
            Log.d(TAG, String.format("File size %.2f kb", fileSize / 1024.0f));
            String fileName = getFileName(urlConnection);
            mDownloadInfo.apkFile = new File(downLoadPath, fileName);
            // Because both paths are canonicalised, a name like "../x.apk" taken from a header
            // resolves outside downLoadPath and is rejected before any file is created.
            if (!isDirectChild(downLoadPath, mDownloadInfo.apkFile)) {
                throw new IOException("Invalid file name: " + fileName);
            }
            bos = new BufferedOutputStream(new FileOutputStream(mDownloadInfo.apkFile));
            Log.d(TAG, "Downloading apk into " + mDownloadInfo.apkFile);

            long downloadLength = 0;
            byte[] bytes = new byte[BUFFER_SIZE];
            InputStream in = urlConnection.getInputStream();
            int len;
            while ((len = in.read(bytes)) != -1) {
                bos.write(bytes, 0, len);
                bos.flush();// on disk before the handler may hand the file to the installer
                downloadLength += len;

                // Example: 8192 of 16384 bytes gives 0.5, sent as 50; with an unknown (-1) or zero
                // length the fraction stays 0 inside the loop.
                mDownloadInfo.progress = fileSize <= 0 ? 0 : downloadLength / (float) fileSize;

                Message message = handler.obtainMessage();
                message.what = UPCODE;
                // The cast truncates, so 0.999 becomes 99 and only the final byte of a known
                // length yields 100.
                message.obj = (int) (mDownloadInfo.progress * 100);
                handler.handleMessage(message);//通知UI
            }
            // Only -1 enters here; a reported length of 0 leaves the fraction at 0, so no install
            // is started.
            if (fileSize < 0) {
                // No length was sent (chunked): the end of the stream is the end of the file.
                mDownloadInfo.progress = 1;
                handler.handleMessage(handler.obtainMessage(UPCODE, 100));
            }
        } catch (IOException e) {
            // Any I/O failure, including a rejected file name, ends the download with only a log
            // entry; the caller gets no signal, and a partial file stays on disk.
            Log.e(TAG, String.format("Download: %s, %s", mDownloadInfo.apkFile, mUrl), e);
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ignored) {
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

    }

    /**
     * Canonical forms resolve ".." segments and symbolic links before the comparison; a name such
     * as "a/b.apk" fails because its parent is a subdirectory, not the download directory itself.
     */
    private static boolean isDirectChild(File dir, File file) throws IOException {
        File parent = file.getCanonicalFile().getParentFile();
        return parent != null && parent.equals(dir.getCanonicalFile());
    }

    /**
     * Tries the attname query parameter first, then the text after filename=" in
     * Content-Disposition, and finally the URL's last path segment, which may be null.
     */
    private String getFileName(HttpURLConnection conn) {
        Uri uri = Uri.parse(conn.getURL().toString());
        String fileName = uri.getQueryParameter("attname");
        if (TextUtils.isEmpty(fileName)) {
            String contentDisposition = conn.getHeaderField("Content-Disposition");
            if (contentDisposition != null) {
                final String DISPOSITION_POSTFIX = "filename=\"";
                int index = contentDisposition.indexOf(DISPOSITION_POSTFIX);
                if (index != -1) {
                    // Drops the header's last character as the closing quote: attachment;
                    // filename="app.apk" yields app.apk.
                    fileName = contentDisposition.substring(index + DISPOSITION_POSTFIX.length(), contentDisposition.length() - 1);
                }
            }
            if (TextUtils.isEmpty(fileName)) {
                fileName = uri.getLastPathSegment();
            }
        }
        return fileName;
    }


    /**
     * 保存下载文件的变量
     */
    static class DownloadInfo {
        File apkFile;
        float progress;// 下载进度 0~1
    }

    /**
     * Remembers the last percentage shown, so when several 16 KB chunks fall within one percent
     * the notification is not re-posted for each of them.
     */
    private Handler handler = new Handler() {
        private int progress;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPCODE) {
                if (progress == (Integer) msg.obj) {
                    return;
                } else {
                    progress = (Integer) msg.obj;
                }

                Log.d("progress", progress + "");
                notification.contentView.setProgressBar(R.id.pb_update, 100, progress, false);
                notification.contentView.setTextViewText(R.id.tv_progress, progress + "%");
                notificationManager.notify(UpdateService.NOTIFI_ID, notification);
                // Compares the float fraction, not the rounded percent, so installation runs only
                // after every byte of a known length is read, or after the unknown-length branch
                // sets the fraction to 1.
                if (mDownloadInfo.progress == 1) {
                    //下载完毕，安装APK
                    CommonUtils.install(UIUtils.getContext(), Uri.fromFile(mDownloadInfo.apkFile));
                    notificationManager.cancel(UpdateService.NOTIFI_ID);
                }
            }
        }
    };

    DownloadInfo getDownloadInfo() {
        return mDownloadInfo;
    }
}
