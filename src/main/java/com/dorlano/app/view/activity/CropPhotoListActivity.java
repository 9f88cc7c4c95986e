/*
 * Lets the user crop a list of images one page at a time in a ViewPager and returns the cropped
 * file paths to the caller. The paths come in through the PAGE_IMAGES extra and are passed to
 * CropViewAdapter. Pressing the right title button moves to the next page and asks the adapter to
 * crop the page just left, and the adapter reports each saved path through
 * mCropImageResultListener. Once paths exist for as many distinct indexes as there were input
 * images, finishCrop returns them in page order under EXTRA_RESULT and closes the activity.
 */
package com.dorlano.app.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.view.adapter.CropViewAdapter;
import com.dorlano.app.view.custview.TitleBarView;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CropPhotoListActivity extends BaseActivity {
    private View mRootView;
    private ViewPager vp_item_imgs;
    private TitleBarView title_in_cropper;
    private TextView tv_in_title_right;
    public static final String PAGE_IMAGES = "PAGE_IMAGES";
    public final static String EXTRA_RESULT = "select_result";
    /**
     * Index of the page on screen, starting at 0; the right title button advances it up to
     * mMaxSize.
     */
    private int mIndex = 0;
    private int mMaxSize = 0;
    public static int REQUEST_CODE = 31231;
    /**
     * Cropped file path per page index; onSuccessByPath fills it, and finishCrop reads it in index
     * order.
     */
    private ArrayMap<Integer, String> mImageIndexPathMap;
    private ArrayMap<Integer, Bitmap> mBitmapArrayMap;
    private CropViewAdapter cropViewAdapter;
    CropImageView.OnCropImageCompleteListener mOnCropImageCompleteListener = new CropImageView.OnCropImageCompleteListener() {
        @Override
        public void onCropImageComplete(CropImageView cropImageView, CropImageView.CropResult cropResult) {
            cropResult.getBitmap();
        }
    };

    CropImageResultListener mCropImageResultListener = new CropImageResultListener() {
        // Each page's save thread reports here: one at a time, or the map loses a page.
        @Override
        public synchronized void onSuccessByPath(int index, String cropPath) {
            if (mImageIndexPathMap == null) {
                mImageIndexPathMap = new ArrayMap<>();
            }
            mImageIndexPathMap.put(index, cropPath);
            // Counts distinct indexes, so a page cropped twice overwrites its path and is counted
            // once; with three images, finishing waits for indexes 0, 1 and 2.
            if (mImageIndexPathMap.keySet().size() == mMaxSize) {
                finishCrop();
            }
        }

        // Bitmaps are only stored by index; they play no part in deciding when cropping is
        // finished.
        @Override
        public void onSuccessByBitMap(int index, Bitmap bitmap) {
            if (mBitmapArrayMap == null) {
                mBitmapArrayMap = new ArrayMap<>();
            }
            mBitmapArrayMap.put(index, bitmap);
        }

        @Override
        public void onFail(String errorMsg) {
            showCustomerToastSafly(errorMsg);
        }
    };

    @Override
    public View setInitView() {
        mRootView = View.inflate(CropPhotoListActivity.this, R.layout.activity_crop_photo_list, null);
        return mRootView;
    }

    private void finishCrop() {
        ArrayList<String> temp = new ArrayList<>();
        // Builds the result in page order from 0 to mMaxSize-1, whatever order the crops finished
        // in.
        for (int i = 0; i < mMaxSize; i++) {
            temp.add(mImageIndexPathMap.get(i));
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra(EXTRA_RESULT, temp);
        setResult(REQUEST_CODE, intent);
        exit(false);
    }

    private void exit(boolean isBackPress) {
        if (isBackPress) {
            if (mImageIndexPathMap != null) {
                final Set<Integer> indexes = mImageIndexPathMap.keySet();
                if (mImageIndexPathMap.size() > 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (Integer index : indexes) {
                                String path = mImageIndexPathMap.get(index);
                                int i = path.lastIndexOf("|");
                                if (i != -1 && path != null && TextUtils.isEmpty(path)) {
                                    File file = new File(path);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                            }
                        }
                    });

                }
            }
        }
        this.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exit(true);
    }

    @Override
    public void initView() {
        vp_item_imgs = (ViewPager) mRootView.findViewById(R.id.vp_item_imgs);
        title_in_cropper = (TitleBarView) mRootView.findViewById(R.id.title_in_cropper);
        title_in_cropper.getIv_in_title_back().setOnClickListener(this);
        TextView mTv_in_title_back_tv = title_in_cropper.getmTv_in_title_back_tv();
        mTv_in_title_back_tv.setOnClickListener(this);
        mTv_in_title_back_tv.setText(getString(R.string.phone_album));
        tv_in_title_right = title_in_cropper.getTv_in_title_right();
        tv_in_title_right.setOnClickListener(this);
        tv_in_title_right.setText(getString(R.string.cropper_next));
        RelativeLayout rl_cropper_rotation = (RelativeLayout) mRootView.findViewById(R.id.rl_cropper_rotation);
        rl_cropper_rotation.setOnClickListener(this);
        initData();
    }

    private void initData() {
        // The PAGE_IMAGES extra must be present; its size fixes mMaxSize, the number of distinct
        // page crops needed before the activity returns.
        List<String> imagesPath = getIntent().getStringArrayListExtra(PAGE_IMAGES);
        mMaxSize = imagesPath.size();
        // The title shows the one-based page number and the total, such as "1" and "3" for the
        // first of three images.
        title_in_cropper.setTitleText(getString(R.string.cropper_title_text, String.valueOf(mIndex + 1), String.valueOf(mMaxSize)));
        cropViewAdapter = new CropViewAdapter(CropPhotoListActivity.this, imagesPath, mCropImageResultListener);
        vp_item_imgs.setAdapter(cropViewAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_in_title_right:
                // Moves forward before cropping, so the crop below is for the page just left. It
                // stops at mMaxSize, so pressing confirm again crops the last page again.
                if (mIndex < mMaxSize) mIndex++;
                // With three images, the first press moves to page 2 and crops page 0. The second
                // press moves to page 3, switches the label to the confirm text and crops page 1.
                // The third press leaves the pager on page 3 and crops page 2.
                if (mIndex < mMaxSize) {
                    if (mIndex == mMaxSize - 1) {
                        tv_in_title_right.setText(getString(R.string.pick_up_confirm_msg));
                    }
                    vp_item_imgs.setCurrentItem(mIndex);
                    title_in_cropper.setTitleText(getString(R.string.cropper_title_text, String.valueOf(mIndex + 1), String.valueOf(mMaxSize)));
                }
                cropViewAdapter.getCropPhotoFliePath(mIndex - 1);
                break;
            case R.id.rl_cropper_rotation:
                // Clamps to the last page, because mIndex equals mMaxSize once the last page has
                // been confirmed.
                cropViewAdapter.rotationCropperView(Math.min(mIndex, mMaxSize - 1));
                break;
        }
    }
}
