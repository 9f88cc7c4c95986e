/*
 * Lets the user enter a nickname and pick a head icon, then saves both to the server. Tapping the
 * photo or the icon opens Down2UpDialogActivity_02 for a result, and the returned bitmap goes to
 * BitMapUtils.setPicToView. Image events from the event bus drive the upload and, on success, fill
 * user_icon_url and the icon view. Saving sends the nickname and URL with the uin and gender from
 * AccountManager, then opens MainActivity when the server replies with the success flag.
 */
package com.dorlano.app.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dorlano.app.MainActivity;
import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.base.BaseObserver;
import com.dorlano.app.base.BaseResponseBean;
import com.dorlano.app.base.BusEvent;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.model.UpLoadImageManager;
import com.dorlano.app.utils.BitMapUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class FirstUserInitActivity extends BaseActivity {

    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.iv_icon)
    CircleImageView ivIcon;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.ed_nickName)
    EditText ed_nickName;

    /**
     * Stays empty until an upload-complete event reports success. checkInfo refuses to save while
     * it is empty.
     */
    private String user_icon_url = "";
    /**
     * Both caches are off, so each load of an icon URL fetches the image afresh. photo_icon is
     * shown if loading fails.
     */
    RequestOptions options = new RequestOptions()
            .error(R.mipmap.photo_icon)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE);
    @Override
    public View setInitView() {
        return View.inflate(this , R.layout.activity_first_user_init, null);
    }

    @OnClick({R.id.iv_photo, R.id.iv_icon, R.id.btn_save})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_photo:
            case R.id.iv_icon:

                Intent intent = new Intent(FirstUserInitActivity.this, Down2UpDialogActivity_02.class);
                // Request code 1 must match the check in onActivityResult, or the returned photo
                // is ignored.
                intent.putExtra(Down2UpDialogActivity_02.GO_THIS_ACTIVITY_INTENT_KEY, Down2UpDialogActivity_02.CHANGE_HEAD_ICON_TYPE);
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_save:
                if (checkInfo()) {
                    saveInitInfoRequest();
                }
                break;
        }
    }

    private void saveInitInfoRequest(){
        int uin = AccountManager.getInstance().mUin;
        // mGender holds the 0 or 1 that FirstGenderActivity stores before opening this screen. It
        // is sent as a string such as "1".
        String gender = String.valueOf(AccountManager.getInstance().mGender);
        String nickName = ed_nickName.getText().toString();
        String icon = user_icon_url;

        RetrofitFactory.getInstence(0).API()
                .saveFirstLogin(uin,gender,nickName,icon)
                .compose(setThread())
                .subscribe(new BaseObserver<BaseResponseBean>() {
                    @Override
                    protected void onSuccess(BaseResponseBean bean) throws Exception {
                        // Any flag other than "success", including a null one, shows the server's
                        // message and keeps the user on this screen.
                        if ("success".equals(bean.getFlag())){
                            toActivity(MainActivity.class);
                        }else{
                            showCustomerToastSafly(bean.getMessage());
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t, boolean isNetWorkError) throws Exception {
                        showCustomerToastSafly(t.getMessage());
                    }
                });
    }

    private boolean checkInfo() {
        boolean allOk = true;

        // The nickname is checked first, and the else-if stops at the first problem. With both
        // missing, only the nickname prompt shows. A nickname of only spaces is not empty and
        // passes.
        if (TextUtils.isEmpty(ed_nickName.getText().toString())){
            allOk = false;
            showCustomerToastSafly("请输入昵称");
        } else if (TextUtils.isEmpty(user_icon_url)) {
            allOk = false;
            showCustomerToastSafly("请选择头像");
        }

        return allOk;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //非空判断大家一定要验证，如果不验证的话，
        // 当你的开启的Activity是直接返回而不是返回一个结果，那么咱们的int
        // resultCode参数将会为0，如果对象为空的话，你的APP将会报错~~~
        if(requestCode==1&&data!=null){
            //数据是使用Intent返回
            Bundle extras = data.getBundleExtra("photo");
            Bitmap bitmap = extras.getParcelable("data");
            // The uin and the time in milliseconds are added as numbers before the string resource
            // is appended. For example, uin 42 at time 1000 gives "1042" followed by that string.
            BitMapUtils.setPicToView(bitmap, AccountManager.getInstance().mUin + System.currentTimeMillis()+getString(R.string.head_icon_default_string));
        }
        // super runs for every result, including other request codes and a null data Intent.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onEventMainThread(BusEvent busEvent) {
        super.onEventMainThread(busEvent);
        switch (busEvent.getType()) {

            // picked head icon file, upload it
            case BusEvent.IMAGE_FILE_READY:
                // The param must be a File; any other type makes this cast throw.
                File mFile = (File) busEvent.getParam();
                UpLoadImageManager.getInstance().upLoaderToUpYun(mFile, null, UpLoadImageManager.HEAD_ICON_TYPE);
                break;
            case BusEvent.UP_LOAD_IMAGE_COMPLETE:
                //文件保存成功收到的广播回来的消息
                boolean isSuccess = busEvent.getBooleanParam();
                if (isSuccess) {
                    String imageUrl = busEvent.getStrParam();
                    // The icon is shown from the uploaded URL, not from the local file. Only then
                    // is the URL kept for saving.
                    Glide.with(this).load(imageUrl).apply(options).into(ivIcon);
                    user_icon_url = imageUrl;
                } else {
                    // On failure user_icon_url keeps its previous value, so an earlier successful
                    // upload still counts when saving.
                    showProgressDiaLog(1,  getString(R.string.head_icon_upload_fail));
                    dissMissProgressDiaLog(1000L);
                    //上传图片失败1.退出dialog，2.同时开启一个自动消失dialog，提示上传图片失败
                }
                break;
        }
    }
}
