/*
 * Shows a list of image files as swipeable crop pages that repeat in a cycle, each page holding
 * two croppers over the same picture. instantiateItem decodes the file, locks the CropImageView to
 * a square of the picture's shorter side, sets the CropIwaView overlay to 1:1, and stores the
 * CropImageView in a map keyed by list index. The rotate and crop methods read that map by list
 * index, so they can only act on an image whose page has already been made. Cropped bitmaps and
 * saved file paths go to a CropImageResultListener from worker threads.
 */
package com.dorlano.app.view.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dorlano.app.R;
import com.dorlano.app.utils.BitMapUtils;
import com.dorlano.app.utils.LogUtils;
import com.dorlano.app.utils.UIUtils;
import com.dorlano.app.view.activity.CropImageResultListener;
import com.steelkiwi.cropiwa.AspectRatio;
import com.steelkiwi.cropiwa.CropIwaView;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CropViewAdapter extends PagerAdapter {
    List<String> mImages;
    private Activity mContent;
    CropImageResultListener mCropImageResultListener;
    List<CropImageView> mAllCopImageView;
    /**
     * Maps list index to the CropImageView that instantiateItem last stored for it; every rotate
     * and crop method reads it.
     */
    ArrayMap<Integer,CropImageView> mIndexAndCropView;
    CropImageView.OnCropImageCompleteListener mOnCropImageCompleteListener;
    private int mTruePositin = 0;
    public CropViewAdapter(Activity mContent, List<String> images) {
        this.mContent = mContent;
        this.mImages = images;
    }

    /**
     * The only constructor that sets mCropImageResultListener, which getCropPhotoBitMap and
     * getCropPhotoFliePath report to.
     */
    public CropViewAdapter(Activity mContent, List<String> images, CropImageResultListener listener){
        this.mContent = mContent;
        this.mImages = images;
        mCropImageResultListener = listener;

    }

    public CropViewAdapter(Activity mContent, List<String> images, CropImageView.OnCropImageCompleteListener listener) {
        this.mContent = mContent;
        this.mImages = images;
        this.mOnCropImageCompleteListener = listener;
    }

    @Override
    public int getCount() {
        // With two or more images the pager gets a large page count so swiping seems endless; %
        // binds before -, so 3 images give 10000 - (1000 % 3) = 9999 pages. A list of zero or one
        // image gives one page, and a null list gives none.
        if (mImages != null) {
            if (mImages.size() > 1) {
                return 10000 - 1000 % mImages.size();
            } else {
                return 1;

            }
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        if (mAllCopImageView == null) {
            mAllCopImageView = new ArrayList<>();
        }
        // Folds the pager position back into the list, e.g. position 7 with 3 images shows image
        // 1.
        int index = position % mImages.size();
        View mView = View.inflate(container.getContext(), R.layout.view_for_cropper, null);
        UIUtils.getScreenWidthPixels(mContent);
        UIUtils.getScreenHighPixels(mContent);
        Bitmap bitmap = BitMapUtils.efficientZoomBitMapByPath(mImages.get(index));
        int cropViewWidth = bitmap.getWidth();
        int cropViewHeight = bitmap.getHeight();
        int cropTargetWidth = 0;
        // Takes the shorter side of the decoded bitmap, e.g. 1200x800 gives 800; a square takes
        // its height.
        if (cropViewWidth - cropViewHeight >= 0) {
            cropTargetWidth = cropViewHeight;
        } else {
            cropTargetWidth = cropViewWidth;
        }
        CropImageView cropImageView = (CropImageView) mView.findViewById(R.id.crop_view);
        cropImageView.setImageBitmap(bitmap);
        // Setting the max and min crop result size to the same value makes every CropImageView
        // result exactly that square.
        cropImageView.setMaxCropResultSize(cropTargetWidth, cropTargetWidth);
        cropImageView.setMinCropResultSize(cropTargetWidth, cropTargetWidth);
        CropIwaView cropIwaView = (CropIwaView) mView.findViewById(R.id.crop_view_02);
        cropIwaView.setImageUri(Uri.fromFile(new File(mImages.get(index))));
        cropIwaView.configureOverlay().setAspectRatio(new AspectRatio(1,1)).apply();

        cropIwaView.configureImage().setImageScaleEnabled(true).apply();
        cropIwaView.configureImage().setImageTranslationEnabled(true).apply();
        float scale = cropIwaView.configureImage().getScale();
        float miniScale = cropIwaView.configureImage().getMinScale();
        float maxScale =cropIwaView.configureImage().getMaxScale();
        LogUtils.e("TEST","这是获取回来的miniScale："+miniScale);
        LogUtils.e("TEST","这是获取回来的maxScale："+maxScale);
        LogUtils.e("这是获取回来的scale："+scale);
        cropIwaView.configureImage().setMinScale(0.01f);

        container.addView(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if(mIndexAndCropView == null){
            mIndexAndCropView = new ArrayMap<>();

        }
        // Keyed by list index, not pager position. The page at the index itself is stored each
        // time it is made, so a page made again replaces the destroyed one; later pages showing
        // the same image are not stored.
        if(position < mImages.size()){
            this.mIndexAndCropView.put(index,cropImageView);
        }
        return mView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }

    /**
     * position is a list index, the key of mIndexAndCropView; each call turns the picture a
     * further 90 degrees, so two calls give 180.
     */
    public void rotationCropperView(int position) {
        View currentView = mIndexAndCropView.get(position);
        CropImageView cropImage = (CropImageView) currentView.findViewById(R.id.crop_view);
        cropImage.rotateImage(90);
    }

    public void getCropPhoto(List<Bitmap> mCropVides, int position) {
        CropImageView cropImageView = (CropImageView) mIndexAndCropView.get(position).findViewById(R.id.crop_view);
        Bitmap bitmap = cropImageView.getCroppedImage();
    }

    /**
     * Crops on a new thread and calls onSuccessByBitMap from that thread, not the main thread, so
     * the listener has to move any UI work back itself.
     */
    public void getCropPhotoBitMap(final int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CropImageView cropImageView = (CropImageView) mIndexAndCropView.get(position).findViewById(R.id.crop_view);
                Bitmap bitmap = cropImageView.getCroppedImage();
                mCropImageResultListener.onSuccessByBitMap(position,bitmap);
            }
        }).start();
    }

    public void getCropPhotoFliePath(final int position){
       // The crop runs on the calling thread; only saving the file goes to a worker thread, whose
       // callbacks also run off the main thread.
       final Bitmap bitmap =mIndexAndCropView.get(position).getCroppedImage();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File saveFile = BitMapUtils.saveImage(bitmap, true);
                // A null file from saveImage is reported through onFail instead of a path.
                if(saveFile != null) {
                    mCropImageResultListener.onSuccessByPath(position,saveFile.getPath());
                }else{
                    mCropImageResultListener.onFail("save image fail");
                }
            }
        }).start();
    }
}
