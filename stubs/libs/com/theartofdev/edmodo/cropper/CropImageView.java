// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo.cropper): an ImageView that holds a bitmap, rotates it and gives back the centred crop within the result size limits.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Bitmap bitmap;

        CropResult(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    private Bitmap bitmap;
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;
    private int minWidth;
    private int minHeight;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    public void setMaxCropResultSize(int maxCropResultWidth, int maxCropResultHeight) {
        maxWidth = maxCropResultWidth;
        maxHeight = maxCropResultHeight;
    }

    public void setMinCropResultSize(int minCropResultWidth, int minCropResultHeight) {
        minWidth = minCropResultWidth;
        minHeight = minCropResultHeight;
    }

    public void rotateImage(int degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /**
     * The crop window is the centred part of the image no larger than the maximum result size;
     * a window smaller than the minimum is scaled up to it. Returns a new bitmap, or null when no
     * image is set.
     */
    public Bitmap getCroppedImage() {
        Bitmap source = bitmap;
        if (source == null) {
            return null;
        }
        int width = Math.min(source.getWidth(), maxWidth);
        int height = Math.min(source.getHeight(), maxHeight);
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        if (width < minWidth || height < minHeight) {
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(width, minWidth), Math.max(height, minHeight), true);
        }
        if (cropped == source) {
            cropped = source.copy(source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888, true);
        }
        return cropped;
    }
}
