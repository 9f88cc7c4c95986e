/*
 * Callbacks for a download's start, its progress values and its final result.
 */
package com.dorlano.app.model;

public interface IDownloadListener {
    void onDownloadStarted();

    void onProgressUpdate(Float... values);

    void onDownloadFinished(DownloadResult result);
}
