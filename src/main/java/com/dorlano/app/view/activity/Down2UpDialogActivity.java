/*
 * Shows a bottom-anchored, dialog-like chooser that lets the user pick an image, optionally sends
 * it through the system crop activity, and returns the result to the caller with result code 100.
 * The mode string passed under the intent key "key" decides the crop ratio and output size, which
 * buttons are visible, and how the result is packaged: head-icon mode returns a Bitmap inside a
 * "photo" bundle, while other modes return a path or URI string under "image". Control leaves
 * through startActivityForResult with request codes 1, 1000 or 3 and comes back through
 * onActivityResult. Item and ID-card gallery picks are scaled by BitMapUtils instead of cropped,
 * and their result arrives later as an IMAGE_FILE_READY bus event. mType, the crop sizes and
 * mUritempFile are set in one callback and read in a later one, so setInitView has to run before
 * any click is handled.
 */
package com.dorlano.app.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.base.BusEvent;
import com.dorlano.app.base.SysApplication;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.utils.BitMapUtils;
import com.dorlano.app.utils.FileUtils;
import com.dorlano.app.utils.UIUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Activity from bottom to top(just like a dialog)to select photo from camara or album ,the photo will be crop
 */
public class Down2UpDialogActivity extends BaseActivity {
    public static String ADD_MERCHANT_ITEM_TYPE = "add_item_type";
    /**
     * Intent extra key under which the caller passes one of the mode strings declared around it.
     */
    public static String GO_THIS_ACTIVITY_INTENT_KEY = "key";
    public static String CHANGE_MERCHANT_PHOTO_TYPE = "change_merchant_photo_type";
    public static String CHANGE_HEAD_ICON_TYPE = "change_head_icon_type";
    public static String CHOOSE_ID_CARD_TYPE = "choose id card";
    /**
     * Handed to the image selector when the photo button is pressed and read back after request
     * 1000; only its first entry is used.
     */
    private ArrayList<String> mPathList;
    /**
     * Cache-file URI that cropPhoto sets for every mode except head icon; it is returned to the
     * caller when the crop (request 3) comes back.
     */
    private Uri mUritempFile;
    private String mType;

    /**
     * Crop ratio and output size passed to the crop intent; setInitView fills them from the mode
     * before any crop can start.
     */
    int aspectX = 0;
    int aspectY = 0;
    int outputX = 0;
    int outputY = 0;


    @Override
    public View setInitView() {
        // A missing mode gives null, which matches none of the constants and so falls through to
        // the 1:1, 140x140 branch.
        mType = getIntent().getStringExtra(GO_THIS_ACTIVITY_INTENT_KEY);
        View v = View.inflate(this, R.layout.activity_down2_up_dialog, null);
        setLocalInBottom(v);
        TextView tv_take_photo = (TextView) v.findViewById(R.id.tv_in_down_to_up_dialog_take_photo);
        tv_take_photo.setOnClickListener(this);
        TextView tv_choose_in_album = (TextView) v.findViewById(R.id.tv_in_down_to_up_dialog_take_choose_in_album);
        TextView tv_cancle = (TextView) v.findViewById(R.id.tv_in_down_to_up_dialog_cancle);
        tv_cancle.setOnClickListener(this);
        TextView tv_choose_in_location_album = (TextView) v.findViewById(R.id.tv_in_down_to_up_dialog_take_choose_in_location_album);
        tv_choose_in_location_album.setOnClickListener(this);
        // Merchant photo mode crops to a 3:2 landscape shape at screen width, for example width
        // 1080 gives aspect 1080:720 and output 1080x720. Only this mode attaches a click listener
        // to tv_choose_in_album.
        if (CHANGE_MERCHANT_PHOTO_TYPE.equals(mType)) {
            aspectX = SysApplication.mWidthPixels;
            aspectY = (int) (SysApplication.mWidthPixels / 1.5);
            outputX = SysApplication.mWidthPixels;
            outputY = (int) (SysApplication.mWidthPixels / 1.5);
            tv_choose_in_album.setOnClickListener(this);
            tv_choose_in_album.setVisibility(View.VISIBLE);
        } else if (ADD_MERCHANT_ITEM_TYPE.equals(mType) || CHOOSE_ID_CARD_TYPE.equals(mType)) {
            aspectX = SysApplication.mWidthPixels;
            aspectY = SysApplication.mWidthPixels;
            outputX = SysApplication.mWidthPixels;
            outputY = SysApplication.mWidthPixels;
            tv_choose_in_location_album.setVisibility(View.VISIBLE);
            tv_choose_in_album.setVisibility(View.GONE);
        } else {
            aspectX = 1;
            aspectY = 1;
            outputX = 140;
            outputY = 140;
            tv_choose_in_location_album.setVisibility(View.VISIBLE);
            tv_choose_in_album.setVisibility(View.GONE);
        }
        return v;
    }


    /**
     * Pins the window to the bottom of the screen, gives the content a minimum width of
     * mWidthPixels (a BaseActivity field) and makes the panel 90% opaque.
     */
    public void setLocalInBottom(View v) {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        v.setMinimumWidth(mWidthPixels);
        window.setAttributes(wl);
        LinearLayout ll = (LinearLayout) v.findViewById(R.id.ll_01_in_down_to_up_dialog);
        ll.setAlpha(0.9f);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // This button and cancel both close the chooser without setting a result.
            case R.id.tv_in_down_to_up_dialog_take_choose_in_album:
                finish();
                break;
            case R.id.tv_in_down_to_up_dialog_take_choose_in_location_album:
                // Opens the system gallery; the chosen image comes back under request code 1.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_in_down_to_up_dialog_cancle:
                finish();
                break;
            case R.id.tv_in_down_to_up_dialog_take_photo:
                // A fresh list per tap keeps a path from an earlier selection from being returned
                // again.
                mPathList = new ArrayList<>();
                if (CHANGE_HEAD_ICON_TYPE.equals(mType)) {//head icon
                    UIUtils.startImageSelectorForHeadIcon(1000, mPathList, this);
                } else {//cover
                    UIUtils.startImageSelectorForChangeMerChantCover(1000, mPathList, this);
                }
                break;
        }
    }


    /**
     * 获取返回的用户图片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent intentForm) {
        // Every success path reports the custom code 100 rather than RESULT_OK, so callers have to
        // test for 100.
        switch (requestCode) {
            case 1000://ImageSelector
                // If the selector left the list empty, the activity finishes with no result set.
                if (mPathList != null && mPathList.size() > 0) {
                    Intent intent = new Intent();
                    if (CHANGE_HEAD_ICON_TYPE.equals(mType)) {
                        // The whole file is decoded into a Bitmap so that it can travel inside the
                        // result intent.
                        Bitmap bitmap = BitmapFactory.decodeFile(mPathList.get(0));
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("data", bitmap);
                        intent.putExtra("photo", bundle);//head icon
                        setResult(100, intent);
                    } else {//cover
                        intent.putExtra("image", mPathList.get(0));
                        setResult(100, intent);//cover
                    }
                }
                finish();
                break;
            // Item and ID-card picks are scaled locally without cropping; all other modes go to
            // the system crop.
            case 1://for album
                if (resultCode == RESULT_OK) {
                    if (ADD_MERCHANT_ITEM_TYPE.equals(mType) || CHOOSE_ID_CARD_TYPE.equals(mType)) {
                        // The activity stays open here; it finishes only when IMAGE_FILE_READY
                        // reaches onEventMainThread.
                        zoomThisImagMethod(intentForm.getData());
                    } else {
                        cropPhoto(intentForm.getData());
                    }
                }
                break;
            // Reads the fixed file head.jpg in the external storage root; only item mode skips
            // cropping on this path.
            case 2://for camara
                if (resultCode == RESULT_OK) {
                    File temp = new File(Environment.getExternalStorageDirectory() + "/head.jpg");
                    if (ADD_MERCHANT_ITEM_TYPE.equals(mType)) {
                        zoomThisImagMethod(Uri.fromFile(temp));
                    } else {
                        cropPhoto(Uri.fromFile(temp));
                    }
                }
                break;
            case 3://handle the img cropped
                // A null intent means the crop returned no data, so the dialog stays open.
                if (intentForm != null) {
                    Intent intent = new Intent();
                    if (CHANGE_HEAD_ICON_TYPE.equals(mType)) {//icon
                        // Head-icon crops ask for return-data, so the cropped bitmap comes back
                        // inside the extras.
                        Bitmap bm = intentForm.getExtras().getParcelable("data");
                        Bundle extra = new Bundle();
                        extra.putParcelable("data", bm);
                        intent.putExtra("photo", extra);//head icon
                        setResult(100, intent);
                    } else {//img
                        // Other modes asked the crop to write into mUritempFile, so that URI is
                        // returned both as a Uri and as a string.
                        intent.putExtra("output", mUritempFile);
                        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                        intent.putExtra("image", mUritempFile.toString());
                        setResult(100, intent);
                    }
                    finish();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, intentForm);
    }

    /**
     * The name given to setPicToView combines "addItemPhoto", the user's mUin and the current time
     * in milliseconds, so repeated saves get different names.
     */
    private void zoomThisImagMethod(Uri uri) {
        Bitmap bm = BitMapUtils.zoomImg(uri, this);
        BitMapUtils.setPicToView(bm, "addItemPhoto" + AccountManager.getInstance().mUin + System.currentTimeMillis());
    }

    /**
     * 剪切图片
     */
    public void cropPhoto(Uri uri) {
        // 调用系统中自带的图片剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The extras below are read by the system crop activity; the ratio and size come from the
        // fields filled in setInitView.
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        // outputX,outputY : 裁剪图片宽高
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("noFaceDetection", true); // no face detection
        // Head icon gets the bitmap back in the result; other modes get a new timestamped cache
        // file as output, recorded in mUritempFile for request 3.
        if (CHANGE_HEAD_ICON_TYPE.equals(mType)) {
            intent.putExtra("return-data", true);//icon
        } else {
            mUritempFile = Uri.parse("file:///" + FileUtils.getCacheDir() + "/" + System.currentTimeMillis() + "image.jpg");
            intent.putExtra("output", mUritempFile);//图片data
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        }


        startActivityForResult(intent, 3);
    }

    /**
     * Overridden so that every close, whichever path calls it, plays the dialog enter and exit
     * animations.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
    }

    @Override
    public void onEventMainThread(BusEvent event) {
        // Handles IMAGE_FILE_READY, whose parameter is a File; it is returned as a file URI string
        // under "image" with code 100, and the dialog closes.
        super.onEventMainThread(event);
        switch (event.getType()) {
            case BusEvent.IMAGE_FILE_READY:
                File imgFile = (File) event.getParam();
                Uri imgUri = Uri.fromFile(imgFile);
                Intent intent = new Intent();//back
                intent.putExtra("image", imgUri.toString());
                setResult(100, intent);
                finish();
                break;
        }
    }
}
