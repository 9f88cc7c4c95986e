/*
 * Downloads one URL to a file on an AsyncTask background thread and reports through
 * IDownloadListener: onDownloadStarted before the work, progress as (bytes done, total) while
 * copying, and a DownloadResult at the end, these callbacks running on the UI thread. The result
 * starts as a failure and is marked successful with the absolute path only after the whole body is
 * written. On any IOException the file is deleted and the exception message kept in the result.
 */
package com.dorlano.app.model;

import android.content.Context;
import android.os.AsyncTask;

import com.dorlano.app.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载 url 到 filePath；进度以 (已下载字节, 总字节) 报给 IDownloadListener
 */
public class DownloadTask extends AsyncTask<Void, Float, DownloadResult> {
    private static final String TAG = "DownloadTask";
    private final String mUrl;
    private final String mFilePath;
    private final IDownloadListener mListener;

    public DownloadTask(Context context, String url, String filePath, IDownloadListener listener) {
        mUrl = url;
        mFilePath = filePath;
        mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        mListener.onDownloadStarted();
    }

    @Override
    protected DownloadResult doInBackground(Void... voids) {
        // Starting as failure means every exit through the catch returns CODE_FAILED without
        // further setup.
        DownloadResult result = new DownloadResult(mUrl, DownloadResult.CODE_FAILED, "");
        File file = new File(mFilePath);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setInstanceFollowRedirects(true);
            // Any status other than 200, after redirects are followed, becomes an IOException so
            // it takes the same cleanup path as a network error.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // getContentLength gives -1 when the length is unknown, and then no progress is
            // published. Example: with total 32768 and two full 16 KB reads, the listener gets
            // (16384, 32768) and then (32768, 32768).
            float total = conn.getContentLength();
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[16 * 1024];
                long done = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    if (total > 0) {
                        publishProgress((float) done, total);
                    }
                }
            } finally {
                // The finally closes the file even when a read or write throws, before the outer
                // catch deletes it.
                out.close();
                in.close();
            }
            result.code = DownloadResult.CODE_SUCCESS;
            result.path = file.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.e(TAG, "download " + mUrl + " failed: " + e);
            // String.valueOf turns a null exception message into the text "null" instead of
            // leaving message null.
            result.message = String.valueOf(e.getMessage());
            // Deletes whatever was written so far; when the failure comes before writing starts,
            // an older file already at filePath is deleted too.
            file.delete();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    @Override
    protected void onProgressUpdate(Float... values) {
        // values holds (done, total) as floats, passed on unchanged.
        mListener.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(DownloadResult result) {
        mListener.onDownloadFinished(result);
    }
}
