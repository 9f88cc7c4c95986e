/*
 * Shows the account settings screen and keeps it in step with the rest of the app. On create it
 * may open PreferencesActivity straight away, fills in the title bar, loads the cached avatar and
 * asks the server for account settings. The server reply decides whether the invite-code row stays
 * visible and what WeChat text is shown. Clicks go through one onClick switch to child screens,
 * the avatar picker or a bottom logout popup. The avatar flow is a chain: the picked bitmap goes
 * to BitMapUtils.setPicToView, an IMAGE_FILE_READY event carrying a File starts the upload, and
 * UP_LOAD_IMAGE_COMPLETE shows the new image and saves its URL through AccountManager.
 */
package com.dorlano.app.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.base.BaseObserver;
import com.dorlano.app.base.BusEvent;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.bean.AccountSettingResultBean;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.model.UpLoadImageManager;
import com.dorlano.app.utils.BitMapUtils;
import com.dorlano.app.utils.LogUtils;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class AccountSettingActivity extends BaseActivity {
    /**
     * Boolean intent extra. When it is true, onCreate starts PreferencesActivity on top of this
     * screen. When it is missing, it reads as false.
     */
    public static final String KEY_JUMP_PREFERENCE = "JUMP_PREFERENCE";
    @BindView(R.id.title_iv_left)
    ImageView mTitleIvLeft;
    @BindView(R.id.title_tv_left)
    TextView mTitleTvLeft;
    @BindView(R.id.title_tv_center)
    TextView mTitleTvCenter;
    @BindView(R.id.title_tv_right)
    TextView mTitleTvRight;
    @BindView(R.id.title_iv_right)
    ImageView mTitleIvRight;
    @BindView(R.id.profile_image)
    CircleImageView mProfileImage;
    @BindView(R.id.avatarLayout)
    RelativeLayout mAvatarLayout;
    @BindView(R.id.baseInfoLayout)
    RelativeLayout mBaseInfoLayout;
    @BindView(R.id.change_password_layout)
    RelativeLayout mChangePasswordLayout;
    @BindView(R.id.performLayout)
    RelativeLayout mPerformLayout;
    @BindView(R.id.logoutButton)
    Button mLogoutButton;
    @BindView(R.id.rl_bind_wechat)
    RelativeLayout rl_bind_wechat;
    @BindView(R.id.rl_bind_code)
    RelativeLayout rl_bind_code;
    @BindView(R.id.tv_wx_note)
    TextView tv_wx_note;


    private PopupWindow mPopWindow;

    /**
     * URL of the last head icon that uploaded successfully. It is set only in the
     * UP_LOAD_IMAGE_COMPLETE success branch.
     */
    private String mHeadIconUrl;

    /**
     * Shared Glide options for every avatar load on this screen. Both caches are skipped, so each
     * load fetches the URL again, and a failed load shows the default photo icon.
     */
    RequestOptions options = new RequestOptions()
            .error(R.mipmap.photo_icon)
            .skipMemoryCache(true)//不使用内存缓存
            .diskCacheStrategy(DiskCacheStrategy.NONE);//不使用磁盘缓存


    @Override
    public View setInitView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_account_setting, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences screen is started before binding and setup, so it opens above this
        // activity while this one still finishes its own initialisation underneath.
        boolean isJumpPrefer = getIntent().getBooleanExtra(KEY_JUMP_PREFERENCE, false);
        if(isJumpPrefer){
            startActivity(new Intent(this,PreferencesActivity.class));
        }

        // Binding has to run before any of the @BindView fields below are touched, or they would
        // still be null.
        ButterKnife.bind(this);
        mTitleIvLeft.setVisibility(View.VISIBLE);
        mTitleTvLeft.setVisibility(View.VISIBLE);
        mTitleTvLeft.setText(getString(R.string.main_me_tab_string));
        mTitleTvCenter.setText(getString(R.string.account_setting));
        // The avatar is loaded only when the cached nickname is non-empty. Otherwise the layout's
        // own image stays.
        if (!TextUtils.isEmpty(AccountManager.getInstance().nikename)){
            Glide.with(this).load(AccountManager.getInstance().avater).apply(options).into(mProfileImage);
        }
        initData();
    }

    /**
     * Requests account settings for the current uin, sent as a string, and applies the reply to
     * the views. The threading comes from setThread.
     */
    private void initData() {
        RetrofitFactory.getInstence(0)
                .API()
                .accountSet(String.valueOf(AccountManager.getInstance().mUin))
                .compose(this.<AccountSettingResultBean>setThread())
                .subscribe(new BaseObserver<AccountSettingResultBean>() {
                    @Override
                    protected void onSuccess(AccountSettingResultBean resultBean) throws Exception {
                        // A non-empty upper1 hides the invite-code row. A null or empty value
                        // leaves the row as the layout set it.
                        if(!TextUtils.isEmpty(resultBean.getData().getUpper1())){
                            rl_bind_code.setVisibility(View.GONE);
                        }
                        String wechat = resultBean.getData().getWechat();
                        // The WeChat value is stored in AccountManager even when it is empty. The
                        // label changes only for non-empty values, so an empty reply keeps the
                        // layout's text.
                        AccountManager.getInstance().setmWxCode(wechat);
                        if(!TextUtils.isEmpty(wechat)){
                            tv_wx_note.setText(wechat);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        AccountSettingActivity.this.showCustomerToastSafly("err:"+e.getMessage());
                    }
                });

    }

    @Override
    @OnClick({R.id.title_iv_left,R.id.title_tv_left,R.id.title_tv_center,R.id.profile_image,R.id.avatarLayout
            ,R.id.baseInfoLayout,R.id.change_password_layout,R.id.performLayout,R.id.logoutButton,R.id.bind_layout,
            R.id.rl_bind_wechat, R.id.rl_bind_code})
    public void onClick(View view) {
        // The avatar image and its whole row share one path, which opens the picker with request
        // code 1 that onActivityResult matches.
        switch (view.getId()) {
            case R.id.profile_image:
            case R.id.avatarLayout:

                Intent intentIcon = new Intent(AccountSettingActivity.this,
                        Down2UpDialogActivity_02.class);
                intentIcon.putExtra(Down2UpDialogActivity_02.GO_THIS_ACTIVITY_INTENT_KEY,
                        Down2UpDialogActivity_02.CHANGE_HEAD_ICON_TYPE);
                AccountSettingActivity.this.startActivityForResult(intentIcon, 1);

                break;

            case R.id.baseInfoLayout:
                startDDMActivity(UserDetailInfoActivity.class, true);
                break;

            case R.id.performLayout:
                startDDMActivity(PreferencesActivity.class, true);
                break;
            // Logout does not sign out directly. It first shows a confirmation popup.
            case R.id.logoutButton:
                logout();
                break;

            case R.id.title_iv_left:
            case R.id.title_tv_left:
                onBackPressed();
                break;
            case R.id.rl_bind_wechat:
                startDDMActivity(BindWeChatActivity.class, true);
                break;
            case R.id.rl_bind_code:
                startDDMActivity(BindCodeActivity.class, true);
                break;
            default:
                break;
        }
    }

    /**
     * Posts the LOGOUT event first, then calls AccountManager.logout, then closes this screen.
     */
    private void cleanCache(){	// 清除数据
        LogUtils.e("清除数据");
        EventBus.getDefault().post(new BusEvent(BusEvent.LOGOUT, null));
        AccountManager.getInstance().logout(this);
        finish();
    }

    /**
     * Builds the bottom popup from dialog_logout. Both items share one listener: confirm runs
     * cleanCache and then dismisses, while cancel only dismisses.
     */
    private void logout() {
        View.OnClickListener itemsOnClick = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.pop_logout:
                        cleanCache();
                        if (null != mPopWindow) {
                            mPopWindow.dismiss();
                        }
                        break;
                    case R.id.pop_cancel:
                        if (null != mPopWindow) {
                            mPopWindow.dismiss();
                        }
                        break;
                }
            }
        };

        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_logout, null);
        TextView logout = (TextView) contentView.findViewById(R.id.pop_logout);
        TextView cancel = (TextView) contentView.findViewById(R.id.pop_cancel);

        cancel.setOnClickListener(itemsOnClick);
        logout.setOnClickListener(itemsOnClick);

        // The popup is full width and as tall as its content. The true flag makes it focusable so
        // it takes input ahead of the window.
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        View mView = LayoutInflater.from(this).inflate(R.layout.activity_account_setting, null);
        mPopWindow.setFocusable(true);
        // A non-null background, together with focusable, lets a tap outside or Back dismiss the
        // popup, and that dismissal still runs the alpha-restoring listener.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
        // Dims the window to 0.6 while the popup is showing. The dismiss listener sets it back to
        // 1f whichever way the popup closes.
        backgroundAlpha(0.6f);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Sets the alpha of the whole activity window. 1f is fully opaque, and 0.6f is used while the
     * logout popup is up.
     */
    public void backgroundAlpha(float bgAlpha) {
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the avatar-picker request (code 1) with returned data is handled. The bitmap is
        // read from the "data" key of the "photo" bundle.
        if (requestCode == 1 && data != null) {
            Bundle localBundle = data.getBundleExtra("photo");
            Bitmap loacalBitmap = localBundle.getParcelable("data");
            // The file name is the uin, then the current millis, then the default head-icon
            // string. For example, uin 1001 at millis 42 gives "100142" followed by that string,
            // so repeated picks get different names.
            String headIconImgPath = AccountManager.getInstance().mUin + System.currentTimeMillis() + AccountSettingActivity.this.getString(R.string.head_icon_default_string);
            BitMapUtils.setPicToView(loacalBitmap, headIconImgPath);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onEventMainThread(BusEvent event) {
        super.onEventMainThread(event);

        int code = event.getType();

        switch (code) {

            case BusEvent.IMAGE_FILE_READY:
                // IMAGE_FILE_READY must carry a File as its param, because the cast fails on any
                // other type.
                File file = (File) event.getParam();
                // Uploads the file as a head icon. The outcome comes back later as an
                // UP_LOAD_IMAGE_COMPLETE event.
                UpLoadImageManager.getInstance().upLoaderToUpYun(file, null, UpLoadImageManager.HEAD_ICON_TYPE);

                break;

            case BusEvent.UP_LOAD_IMAGE_COMPLETE:
                boolean isSuccsss = event.getBooleanParam();
                if (isSuccsss) {
                    String imgUrl = event.getStrParam();
                    // On success the returned URL is shown at once, kept in mHeadIconUrl and
                    // passed to AccountManager to save on the account.
                    Glide.with(AccountSettingActivity.this).load(imgUrl).apply(options).into(mProfileImage);
                    this.mHeadIconUrl = imgUrl;
                    AccountManager.getInstance().saveUserIconUrlRequest(mHeadIconUrl);
                } else {
                    // On failure the fail message is shown in the progress dialog, which is then
                    // dismissed after 1000 ms.
                    this.showProgressDiaLog(1, getString(R.string.head_icon_upload_fail));
                    this.dissMissProgressDiaLog(1000L);
                }
                break;

            case BusEvent.HEAD_ICON_UPLOADE_COMPLETE_NOTE:

                showCustomerToastSafly("改变头像成功");
                break;

            case BusEvent.REQUEST_FAIL:
                this.showCustomerToastSafly("request fail");
                break;
            case BusEvent.BIND_CODE_COMPLETE:
                // Posted by BindCodeActivity after a successful bind, so the row is hidden without
                // reloading settings.
                rl_bind_code.setVisibility(View.GONE);
                break;
            case BusEvent.CHANGE_WX_CODE:
                // Replaces the WeChat label with the string param of the event.
                String wx = event.getStrParam();
                tv_wx_note.setText(wx);
                break;

        }
    }
}
