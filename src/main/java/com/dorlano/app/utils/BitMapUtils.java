/*
 * Turns images into Bitmaps sized to the screen, and Bitmaps into JPEG files or byte arrays. Both
 * readers decode in two passes, bounds first, so sampleSize can choose a power-of-two reduction
 * before any pixels are loaded. The three savers share writeJpeg, which returns null when the
 * bitmap is null or writing fails; setPicToView and saveImageByDir post IMAGE_FILE_READY on
 * EventBus only when it returns a file. The byte-array helpers can recycle the caller's Bitmap,
 * after which the caller must not use it.
 */
package com.dorlano.app.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.dorlano.app.base.BusEvent;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 图片的缩放、压缩和保存
 */
public class BitMapUtils {
    private static final String TAG = "BitMapUtils";
    /** 微信分享缩略图不能超过 32 KB */
    private static final int SHARE_THUMB_MAX_BYTES = 32 * 1024;
    /**
     * Longest edge of the share thumbnail, in pixels.
     */
    private static final int SHARE_THUMB_SIZE = 150;
    /** Keeps crops saved in the same millisecond (CropViewAdapter saves each page on its own thread) apart. */
    private static final AtomicInteger CROP_SEQ = new AtomicInteger();

    /**
     * 保存到缓存目录，成功后发 BusEvent(19, File)
     */
    public static void setPicToView(Bitmap bitmap, String name) {
        // JPEG quality 90; withExtension adds ".jpg" when the name has no extension.
        File file = writeJpeg(bitmap, new File(FileUtils.getCacheDir(), withExtension(name)), 90);
        if (file != null) {
            EventBus.getDefault().post(new BusEvent(BusEvent.IMAGE_FILE_READY, file));
        }
    }

    /**
     * 保存到应用的图片目录，成功后发 BusEvent(19, File, Bitmap, type)
     */
    public static void saveImageByDir(Bitmap bitmap, String fileName, int type) {
        // getExternalFilesDir returns null when external storage is unavailable, so the cache dir
        // is used instead.
        File dir = UIUtils.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = FileUtils.getCacheDir();
        }
        // The same Bitmap goes into the event and is not recycled here.
        File file = writeJpeg(bitmap, new File(dir, withExtension(fileName)), 100);
        if (file != null) {
            EventBus.getDefault().post(new BusEvent(BusEvent.IMAGE_FILE_READY, file, bitmap, type));
        }
    }

    /**
     * 保存到缓存目录，失败返回 null
     */
    public static File saveImage(Bitmap bitmap, boolean recycle) {
        // Names look like "<millis>_3crop.jpg". The sequence number separates saves made in the
        // same millisecond.
        File file = writeJpeg(bitmap, new File(FileUtils.getCacheDir(), System.currentTimeMillis() + "_" + CROP_SEQ.incrementAndGet() + "crop.jpg"), 90);
        // The Bitmap is recycled whether or not the write succeeded, so callers passing true must
        // not touch it afterwards.
        if (recycle && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return file;
    }

    /**
     * 按屏幕大小采样读取 Uri 指向的图片
     */
    public static Bitmap zoomImg(Uri uri, Activity activity) {
        // The screen's pixel size is the target that sampleSize reduces towards.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = activity.getContentResolver().openInputStream(uri);
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
            // are allocated; the stream is consumed by this pass, so it is opened again below.
            BitmapFactory.decodeStream(in, null, options);
            closeQuietly(in);
            options.inSampleSize = sampleSize(options, dm.widthPixels, dm.heightPixels);
            options.inJustDecodeBounds = false;
            in = activity.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            closeQuietly(in);
            return bitmap;
        } catch (IOException | SecurityException e) {
            LogUtils.e(TAG, "zoomImg " + uri + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * 按屏幕大小采样读取文件
     */
    public static Bitmap efficientZoomBitMapByPath(String path) {
        DisplayMetrics dm = UIUtils.getContext().getResources().getDisplayMetrics();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, dm.widthPixels, dm.heightPixels);
        options.inJustDecodeBounds = false;
        // decodeFile returns null when the path cannot be read or decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 等比缩放到 width x height 以内，总是返回新的 Bitmap
     */
    public static Bitmap createBitmapThumbnail(Bitmap bitmap, int width, int height) {
        // Scale is capped at 1, so images are never enlarged. Example: 600x300 into 150x150 gives
        // min(0.25, 0.5) = 0.25, so 150x75.
        float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
        // Math.max keeps very thin images at least 1 pixel wide or high.
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, w, h, true);
        // createScaledBitmap may return the source itself when the size is unchanged; copying
        // means the caller can recycle source and thumbnail separately, as getBitmapBytesShare
        // does.
        if (thumb == bitmap) {
            // getConfig can be null, in which case ARGB_8888 is used.
            thumb = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
        }
        return thumb;
    }

    public static byte[] bitmapToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /**
     * 分享用缩略图：边长不超过 150 像素，JPEG，小于 32 KB
     */
    public static byte[] getBitmapBytesShare(Bitmap bitmap, boolean needRecycle) {
        // The thumbnail is a separate Bitmap, so the source can be recycled right away.
        Bitmap thumb = createBitmapThumbnail(bitmap, SHARE_THUMB_SIZE, SHARE_THUMB_SIZE);
        if (needRecycle) {
            bitmap.recycle();
        }
        byte[] bytes;
        int quality = 90;
        // Tries quality 90, 80, down to 10. After the attempt at 10 quality reaches 0 and the loop
        // stops, so an image still over 32 KB is returned at quality 10.
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
            bytes = out.toByteArray();
            quality -= 10;
        } while (bytes.length > SHARE_THUMB_MAX_BYTES && quality > 0);
        thumb.recycle();
        return bytes;
    }

    private static File writeJpeg(Bitmap bitmap, File file, int quality) {
        if (bitmap == null) {
            LogUtils.e(TAG, "no bitmap for " + file);
            return null;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // A false return from compress is turned into an IOException so that both failures
            // take the same log-and-null path.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("compress failed");
            }
            out.flush();
            return file;
        } catch (IOException e) {
            LogUtils.e(TAG, "save " + file + ": " + e.getMessage());
            return null;
        } finally {
            // The stream is closed on both success and failure.
            closeQuietly(out);
        }
    }

    /**
     * Example: "photo" becomes "photo.jpg", "photo.png" stays as it is, and ".cache" becomes
     * ".cache.jpg" because a dot at index 0 does not count.
     */
    private static String withExtension(String name) {
        return name.lastIndexOf('.') > 0 ? name : name + ".jpg";
    }

    private static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sample = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sample;
        }
        // Doubles while both halved sizes still reach the target. Example: 8000x6000 on a
        // 1080x1920 screen gives sample 2, because at 4 the height 1500 falls below 1920. Failed
        // bounds leave outWidth negative, which keeps 1.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * Accepts null, and close errors are ignored so that cleanup cannot replace the original
     * result.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
