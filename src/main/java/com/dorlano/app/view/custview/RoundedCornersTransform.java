/*
 * Centre-crops a bitmap, then rounds its corners by a radius converted once from dp to px. The
 * radius is the only per-instance value, so the cache key, equals and hashCode are each built from
 * the class name and the radius.
 */
package com.dorlano.app.view.custview;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;

import java.security.MessageDigest;

/**
 * Glide transformation: crops the picture to the target size, then rounds its corners.
 */
public class RoundedCornersTransform extends BitmapTransformation {
    private final int radius;

    /**
     * @param radiusDp corner radius in dp
     */
    public RoundedCornersTransform(Context context, int radiusDp) {
        // Rounds to the nearest px: 8 dp at density 2.75 gives 22 + 0.5, which truncates to 22.
        radius = (int) (radiusDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        Bitmap rounded = TransformationUtils.roundedCorners(pool, cropped, radius);
        // The intermediate crop goes back to the pool only when it is neither the input nor the
        // returned bitmap, both of which are still in use.
        if (cropped != toTransform && cropped != rounded) {
            pool.put(cropped);
        }
        return rounded;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((getClass().getName() + radius).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((RoundedCornersTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(getClass().getName().hashCode(), Util.hashCode(radius));
    }
}
