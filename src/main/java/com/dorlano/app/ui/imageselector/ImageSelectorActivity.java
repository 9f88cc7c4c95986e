/*
 * Launches the system picker once per fresh start, turns each returned Uri into a saved JPEG
 * through save, and appends the saved paths to the shared ImageSelector.config before finishing.
 * Every step reads the config from that static field, so ImageSelector.open must have set it
 * before this activity starts.
 */
package com.dorlano.app.ui.imageselector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.dorlano.app.utils.BitMapUtils;
import com.dorlano.app.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The picking step of ImageSelector. The user picks in the system picker; each picked image is
 * cropped when the config asks (the largest centred part with the aspect ratio, scaled to the
 * output size), saved as a JPEG in the config's folder, and its path is added to the config's path
 * list. Then it finishes, and the caller's onActivityResult reads that list.
 */
public class ImageSelectorActivity extends Activity {
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On re-creation the first picker is still pending and its result comes to
        // onActivityResult, so a second picker is not started.
        if (savedInstanceState != null) {
            return;
        }
        ImageConfig config = ImageSelector.config;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Multiple selection is offered only when both allow it; maxSize 1 gives a single pick
        // even with mutiSelect set.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.mutiSelect && config.maxSize > 1);
        try {
            startActivityForResult(intent, PICK);
        } catch (ActivityNotFoundException e) {
            LogUtils.e("ImageSelector", "no image picker: " + e.getMessage());
            // Finishing without setResult leaves the caller with RESULT_CANCELED.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ImageConfig config = ImageSelector.config;
        // A cancelled pick or missing data also finishes with RESULT_CANCELED and leaves the path
        // list untouched.
        if (resultCode == RESULT_OK && data != null) {
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
            // Multiple picks arrive as ClipData; a single pick may come only through getData,
            // which is used when the clip gave nothing.
            if (uris.isEmpty() && data.getData() != null) {
                uris.add(data.getData());
            }
            // Picks beyond maxSize are dropped, so five picks with maxSize 3 save the first three.
            // The index in the file name keeps files made in the same millisecond apart.
            for (int i = 0; i < uris.size() && i < config.maxSize; i++) {
                File file = new File(config.filePath, System.currentTimeMillis() + "_" + i + ".jpg");
                if (save(uris.get(i), file, config)) {
                    // Failed saves are skipped, so the list can grow by fewer entries than there
                    // were picks, and entries already in it stay.
                    config.pathList.add(file.getPath());
                }
            }
            setResult(RESULT_OK);
        }
        finish();
    }

    private boolean save(Uri uri, File file, ImageConfig c) {
        Bitmap bm = BitMapUtils.zoomImg(uri, this);
        if (bm == null) {
            return false;
        }
        if (c.outputX > 0 && c.outputY > 0) {
            int w = bm.getWidth();
            int h = bm.getHeight();
            // Example: a 4000x3000 image with aspect 1:1 gives cw 3000 and ch 3000, cut from x
            // 500, y 0, and is then scaled to outputX by outputY. aspectX and aspectY must be
            // non-zero here.
            int cw = Math.min(w, h * c.aspectX / c.aspectY);
            int ch = Math.min(h, w * c.aspectY / c.aspectX);
            bm = Bitmap.createScaledBitmap(Bitmap.createBitmap(bm, (w - cw) / 2, (h - ch) / 2, cw, ch), c.outputX, c.outputY, true);
        }
        // The result of mkdirs is ignored; a missing folder shows up as an IOException from
        // FileOutputStream.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            return bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogUtils.e("ImageSelector", "save " + file + ": " + e.getMessage());
            return false;
        }
    }
}
