/*
 * Reports a page's crop result by page index as a file path or a bitmap, or reports a failure
 * message.
 */
package com.dorlano.app.view.activity;

import android.graphics.Bitmap;

public interface CropImageResultListener {
    public void onSuccessByPath(int index, String path);

    public void onSuccessByBitMap(int index, Bitmap bitmap);

    public void onFail(String msg);
}
