/*
 * Shows the same bottom-anchored image chooser as Down2UpDialogActivity, but its photo button asks
 * for the CAMERA permission through MPermissions and then opens the system camera itself. The
 * camera writes to head.jpg in the external storage root, and every camera photo then goes to the
 * system crop. On Android 7.0 and later, file URIs are wrapped by FileProvider under the authority
 * "com.dorlano.app" and the receiving app is granted URI access. The steps run in this order:
 * permission request 4, camera request 2, crop request 3, and then onActivityResult sets result
 * code 100 and finishes. Every crop writes into mUritempFile, and the head-icon bitmap is decoded
 * back from that file.
 */
package com.dorlano.app.view.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.base.BusEvent;
import com.dorlano.app.base.SysApplication;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.utils.BitMapUtils;
import com.dorlano.app.utils.FileUtils;
import com.dorlano.app.utils.LogUtils;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Activity from bottom to top(just like a dialog)to select photo from camara or album ,the photo will be crop
 */
public class Down2UpDialogActivity_02 extends BaseActivity {
    public static String ADD_MERCHANT_ITEM_TYPE = "add_item_type";
    public static String GO_THIS_ACTIVITY_INTENT_KEY = "key";
    public static String CHANGE_MERCHANT_PHOTO_TYPE = "change_merchant_photo_type";
    public static String CHANGE_HEAD_ICON_TYPE = "change_head_icon_type";
    public static String CHOOSE_ID_CARD_TYPE = "choose id card";

    private ArrayList<String> mPathList;
    private Uri mUritempFile;
    private String mType;

    int aspectX = 0;
    int aspectY = 0;
    int outputX = 0;
    int outputY = 0;

    /**
     * Records the source URI that cropPhoto received in head-icon mode.
     */
    private Uri headIconUri;

    @Override
    public View setInitView() {
        // On Android 8.0 and later, the BaseActivity flag isShowOrien is cleared before the view
        // is built.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            isShowOrien=false;
        }
        // A null or unknown mode falls through to the 1:1, 140x140 crop branch below.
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
        // Merchant photo mode crops to 3:2 at screen width, for example width 1080 gives output
        // 1080x720; item and ID-card modes use a full-width square.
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

    // 检测照相权限是否打开，
    // 如果没有打开，则向用户请求授权
    private void checkAuthorAndShowCamara() {
        // Request code 4 has to match the @PermissionGrant(4) and @PermissionDenied(4) methods and
        // the generated proxy, or neither callback runs.
        MPermissions.requestPermissions(this, 4, Manifest.permission.CAMERA);
    }

    /**
     * Runs through the proxy once CAMERA is granted and goes straight on to the camera.
     */
    @PermissionGrant(4)
    public void requestContactSuccess() {
        // 请求并返回成功的后续操作
        showCameraAction();
    }

    /**
     * A denial only shows a toast; the chooser stays open so the user can pick from the album
     * instead.
     */
    @PermissionDenied(4)
    public void requestContactFailed() {
        // 请求权限失败的后续操作
        Toast.makeText(this, "DENY ACCESS CAMERA!", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the system callback to MPermissions, which calls the annotated grant or deny
        // method.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    // 打开相机
    private void showCameraAction() {
        // 跳转到系统照相机
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri=null;
        // 移除上一张照片的临时文件
        File currentImageTempFile = new File(Environment.getExternalStorageDirectory(), "head.jpg");
        try {
            if (currentImageTempFile.exists())
                currentImageTempFile.delete();
            currentImageTempFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){
            //如果在Android7.0以上,使用FileProvider获取Uri
            uri = FileProvider.getUriForFile(this, "com.dorlano.app", currentImageTempFile);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }else{
            uri = Uri.fromFile(currentImageTempFile);
        }
        // The camera writes its full-size photo to this URI, which onActivityResult reads back as
        // head.jpg under request code 2.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // 将拍照结果保存至临时文件的Uri中
        startActivityForResult(cameraIntent, 2);
    }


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
            case R.id.tv_in_down_to_up_dialog_take_choose_in_album:
                finish();
                break;
            case R.id.tv_in_down_to_up_dialog_take_choose_in_location_album:
                // Opens the system gallery; the result comes back under request code 1.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_in_down_to_up_dialog_cancle:
                finish();
                break;
            case R.id.tv_in_down_to_up_dialog_take_photo:
                // The camera opens only after the permission request succeeds.
                checkAuthorAndShowCamara();
                break;
        }
    }


    /**
     * 获取返回的用户图片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent intentForm) {
        switch (requestCode) {
            case 1000://ImageSelector
                // If the list is empty or null, the activity finishes without a result.
                if (mPathList != null && mPathList.size() > 0) {
                    Intent intent = new Intent();
                    if (CHANGE_HEAD_ICON_TYPE.equals(mType)) {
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
            case 1://for album
                // Item and ID-card gallery picks are scaled locally and reported later through
                // IMAGE_FILE_READY; other modes go to the crop.
                if (resultCode == RESULT_OK) {
                    if (ADD_MERCHANT_ITEM_TYPE.equals(mType) || CHOOSE_ID_CARD_TYPE.equals(mType)) {
                        zoomThisImagMethod(intentForm.getData());
                    } else {
                        cropPhoto(intentForm.getData());
                    }
                }
                break;
            case 2://for camara
                if (resultCode == RESULT_OK) {
                    // If head.jpg is missing, nothing more happens and the dialog stays open.
                    File temp = new File(Environment.getExternalStorageDirectory() + "/head.jpg");
                    if (temp.exists()){
                        LogUtils.e("存在");
                        Uri uri =null;
                        // The crop app needs the same FileProvider URI form the camera used on
                        // Android 7.0 and later.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //如果在Android7.0以上,使用FileProvider获取Uri
                            uri = FileProvider.getUriForFile(this, "com.dorlano.app", temp);
                        }else{
                            uri =Uri.fromFile(temp);
                        }
                        // Camera photos are cropped in every mode, including item and ID-card
                        // modes.
                        cropPhoto(uri);
                    }

                }
                break;
            case 3://handle the img cropped
                // A null intent means the crop returned no data, so the dialog stays open.
                if (intentForm != null) {
                    Intent intent = new Intent();
                    if (CHANGE_HEAD_ICON_TYPE.equals(mType)) {//icon
                        try {
                            // The head-icon bitmap is decoded from the crop output file, not from
                            // the intent extras. If the file cannot be opened, the exception
                            // message is shown as a toast and the dialog closes without a result.
                            Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(mUritempFile));
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("data", bitmap);
                            intent.putExtra("photo", bundle);//head icon
                            setResult(100, intent);
                        } catch (FileNotFoundException e) {
                            showCustomerToastSafly(e.getMessage());
                            e.printStackTrace();
                            finish();
                        }
                    } else {//img
                        // Other modes return the crop output file both as a Uri and as a string
                        // under "image".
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

    private void zoomThisImagMethod(Uri uri) {
        // The name passed to setPicToView combines "addItemPhoto", the user's mUin and the current
        // milliseconds, so successive saves get different names.
        Bitmap bm = BitMapUtils.zoomImg(uri, this);
        BitMapUtils.setPicToView(bm, "addItemPhoto" + AccountManager.getInstance().mUin + System.currentTimeMillis());
    }

    /**
     * 剪切图片
     */
    public void cropPhoto(Uri headIconUri) {
        // 调用系统中自带的图片剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The parameter shadows the headIconUri field; the field is assigned explicitly below in
        // head-icon mode.
        intent.setDataAndType(headIconUri, "image/*");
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
        // Every mode gets a timestamped cache file as the crop output; the else branch builds it
        // again with a newer timestamp.
        mUritempFile = Uri.parse("file:///" + FileUtils.getCacheDir() + "/" + System.currentTimeMillis() + "image.jpg");
        if (CHANGE_HEAD_ICON_TYPE.equals(mType)) {
            intent.putExtra("return-data", true);//icon
            this.headIconUri = headIconUri;
        } else {
            mUritempFile = Uri.parse("file:///" + FileUtils.getCacheDir() + "/" + System.currentTimeMillis() + "image.jpg");
        }
        // Lets the crop app read the source content URI and write to the output on Android 7.0 and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        // Both branches send output and outputFormat, so head-icon mode gets return-data and a
        // file copy, and the file is what request 3 reads.
        intent.putExtra("output", mUritempFile);//图片data
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 3);
    }

    /**
     * Overridden so that every close plays the dialog enter and exit animations.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
    }

    @Override
    public void onEventMainThread(BusEvent event) {
        // IMAGE_FILE_READY carries a File, which is returned as a file URI string under "image"
        // with code 100 before the dialog closes.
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
