/*
 * Lets the user invite friends with a code and link fetched from the server, shared through
 * contacts and SMS, WeChat chat or timeline, QQ, QZone, or copied to the clipboard. setInitView
 * prepares the WeChat and QQ SDK handles, and initView then requests the invite info and the
 * contacts permission. The fetched bean is shared state: it stays null until the request succeeds,
 * and onClick ignores every share action until then because the share methods read its fields.
 * Picking a contact returns through onActivityResult, which reads that contact's phone numbers and
 * opens an SMS composer or a number chooser.
 */
package com.dorlano.app.view.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.base.BaseObserver;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.bean.InviteInfoResultBean;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.utils.BitMapUtils;
import com.dorlano.app.utils.LogUtils;
import com.dorlano.app.view.custview.TitleBarView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;

import org.json.JSONObject;

public class InviteFriendActivity extends BaseActivity {


    /**
     * Request code for the system contact picker; onActivityResult handles a reply only when this
     * code comes back with RESULT_OK.
     */
    private static final int SEND_SMS_TYPE = 100;
    @BindView(R.id.invite_friend_title)
    TitleBarView mInviteFriendTitle;
    @BindView(R.id.tv_invite_title)
    TextView mTvInviteTitle;
    @BindView(R.id.tv_invite_desc)
    TextView mTvInviteDesc;
    @BindView(R.id.tv_invite_code)
    TextView mTvInviteCode;
    @BindView(R.id.tv_invite_copy)
    TextView mTvInviteCopy;
    @BindView(R.id.rl_con)
    RelativeLayout mRlCon;
    @BindView(R.id.rl_msg)
    RelativeLayout mRlMsg;
    @BindView(R.id.rl_wechat)
    RelativeLayout mRlWechat;
    @BindView(R.id.rl_group)
    RelativeLayout mRlGroup;
    @BindView(R.id.rl_qqzone)
    RelativeLayout mRlQqzone;
    @BindView(R.id.rl_qq)
    RelativeLayout mRlQq;
    /**
     * Null until initData succeeds. sendSms, shareLink, share2QQF and share2QQZ read
     * data.inviteDesc from it, which is why onClick returns early while it is null.
     */
    private InviteInfoResultBean mInviteInfoResultBean;
    /**
     * 微信的Api
     */
    private IWXAPI api;

    /**
     * Invite link taken from the server reply in showDataInfo; it is the link sent by SMS, WeChat
     * and QQ.
     */
    private String sUrl;
    /**
     * Fixed description text used as the WeChat description and the QQ summary.
     */
    private String share_desc = "share.example";
    private String inviteDesc;


    /**
     * Creates the WeChat API object with the app id and signature checking on, then registers that
     * id with WeChat; shareLink and shareWXMessage call sendReq on this object.
     */
    private void regToWx() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID"); //将应用的appId注册到微信

    }

    private Tencent mTencent;

    /**
     * Both SDK handles are created here, before the layout is returned, so they exist by the time
     * any share button can be clicked.
     */
    @Override
    public View setInitView() {
        regToWx();

        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        return View.inflate(this, R.layout.activity_invite_friend, null);
    }

    /**
     * The contacts permission request is made only when READ_CONTACTS is not yet granted and no
     * rationale is due; when Android reports that a rationale should be shown, nothing is
     * requested. Both read and write contacts are requested under code 2, which the permission
     * proxy maps to the two empty handlers below.
     */
    @Override
    public void initView() {
        mInviteFriendTitle.setTitleText("邀请好友");
        mInviteFriendTitle.getIv_in_title_back().setOnClickListener(this);

        initData();

        //请求读取联系人的权限
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                MPermissions.requestPermissions(this, REQUEST_CODE_READ_CONTACT, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
            }
        }

    }

    private static final int REQUEST_CODE_READ_CONTACT = 2;//读取联系人权限


    /**
     * On success it stores the bean before filling the views, which enables the share buttons; on
     * failure it only shows a toast, so the bean stays null.
     */
    private void initData() {
        RetrofitFactory.getInstence(0)
                .API().inviteInfo(AccountManager.getInstance().mUin + "", "zh_CN")
                .compose(setThread()).
                subscribe(new BaseObserver<InviteInfoResultBean>() {
                    @Override
                    protected void onSuccess(InviteInfoResultBean inviteInfoResultBean) throws Exception {
                        mInviteInfoResultBean = inviteInfoResultBean;//获取到链接，分享需要

                        showDataInfo(inviteInfoResultBean);
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        InviteFriendActivity.this.showCustomerToastSafly("err" + e.getMessage());
                    }
                });
    }

    /**
     * The invite key is upper-cased for display, so "ab12" shows as "AB12", and the copy button
     * copies that upper-cased text.
     */
    private void showDataInfo(InviteInfoResultBean inviteInfoResultBean) {
        mTvInviteTitle.setText(inviteInfoResultBean.data.title);
        mTvInviteDesc.setText(inviteInfoResultBean.data.intro);
        mTvInviteCode.setText(inviteInfoResultBean.data.inviteKey.toUpperCase());
        sUrl = inviteInfoResultBean.data.inviteUrl;
        inviteDesc = inviteInfoResultBean.data.inviteDesc;

    }

    @OnClick({R.id.rl_con, R.id.rl_msg, R.id.rl_wechat, R.id.rl_group, R.id.tv_invite_copy,
            R.id.rl_qqzone, R.id.rl_qq})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Until the invite info has loaded (or when it failed) only the copy button does anything.
        if (mInviteInfoResultBean == null && v.getId() != R.id.tv_invite_copy) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_con://联系人

                getContacts();
                break;
            case R.id.rl_msg://短信
                // An empty number produces "smsto:" with no recipient, so the user picks one in
                // the SMS app.
                sendSms("");
                break;
            case R.id.rl_wechat://微信
                shareLink(SendMessageToWX.Req.WXSceneSession);

                break;
            case R.id.rl_group://朋友圈
                shareLink(SendMessageToWX.Req.WXSceneTimeline);
                break;
            case R.id.rl_qqzone://QQZ
                share2QQZ();

                break;
            case R.id.rl_qq://QQ
                share2QQF();

                break;
            // Copies whatever the code view shows, trimmed; this case works even before the invite
            // info has loaded.
            case R.id.tv_invite_copy:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(mTvInviteCode.getText().toString().trim());
                showCustomerToastSafly("已复制邀请码");
                break;
        }
    }

    /**
     * 获取联系人
     */
    private void getContacts() {

        //启动系统的联系人列表Activity
        Intent intent = new Intent();
        // ACTION_PICK on the contacts URI returns the chosen contact's URI in the result intent.
        intent.setAction("android.intent.action.PICK");
        intent.setData(ContactsContract.Contacts.CONTENT_URI);
        //设置请求码
        startActivityForResult(intent, SEND_SMS_TYPE);
    }

    /**
     * The count of numbers found picks the path: 0 opens the composer with no recipient, 1 sends
     * to that number, and 2 or more opens ChooseUserPhoneActivity with the list under
     * "phone_list". A null list (no URI in the reply) does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == SEND_SMS_TYPE) {
            if (data == null) {
                return;
            }
            ArrayList<String> phoneData = getPhoneData(data);

            //选择完用户后的结果回显的逻辑
            if (phoneData != null) {
                if (phoneData.size() == 0) {
                    sendSms("");
                } else if (phoneData.size() == 1) {
                    sendSms(phoneData.get(0));
                } else {
                    Intent intent = new Intent(this, ChooseUserPhoneActivity.class);
                    intent.putStringArrayListExtra("phone_list", phoneData);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 拿到用户的号码
     *
     * @param data
     */
    private ArrayList<String> getPhoneData(Intent data) {
        //存放手机号
        ArrayList<String> phoneList = new ArrayList<>();
        // Returns null only when the reply has no URI; every other path returns a list, which may
        // be empty.
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }
        // Reads the first row of the picked contact to get its _ID and HAS_PHONE_NUMBER flag; the
        // phone table is then queried by that id.
        Cursor cursor = this.managedQuery(uri, null, null, null, null);
        // 取得电话号码
        if (cursor.moveToFirst()) {
            String hasPhone = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            String contactId = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts._ID));

            // The flag is compared as the string "1"; any other value skips the phone query and
            // yields an empty list.
            if (hasPhone.equalsIgnoreCase("1")) {

                // You know have the number so now query it like this
                Cursor phones = getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                        null,
                        null);

                // Each number is added to the list and also set as the activity title, so with
                // several numbers the last one read stays as the title.
                while (phones.moveToNext()) {
                    String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    LogUtils.e("phone = " + phoneNumber);
                    phoneList.add(phoneNumber);
                    setTitle(phoneNumber);
                }
                phones.close();
            }
            return phoneList;
        }
        return phoneList;
    }


    /**
     * 发送短信
     *
     * @param number
     */
    private void sendSms(String number) {
        // The body is the invite description, a full-width colon, then the invite link; for
        // example a description "Join" and link "u" give "Join：u".
        Uri uri = Uri.parse("smsto:" + number);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra("sms_body", mInviteInfoResultBean.data.inviteDesc + "：" + sUrl);
        startActivity(it);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to MPermissions first, which dispatches code 2 through the permission
        // proxy to the annotated methods below.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Both handlers are empty, so granting or denying the contacts permission changes nothing on
     * this screen.
     */
    @PermissionGrant(REQUEST_CODE_READ_CONTACT)
    public void requestSdcardSuccess() {
    }

    @PermissionDenied(REQUEST_CODE_READ_CONTACT)
    public void requestSdcardFailed() {
    }

    /**
     * 分享到微信
     *
     * @param flag
     */
    private void share2WX(final int flag, String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().loadImage(url, new ImageSize(200, 200), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
    }

    /**
     * Builds a WeChat webpage message: the link is sUrl, the title the invite description, the
     * description share_desc and the thumbnail the app icon turned into bytes by BitMapUtils. flag
     * picks the scene, chat or timeline as the inline comment lists, and the boolean result of
     * sendReq is only logged.
     */
    private void shareLink(int flag) {
        //初始化一个WXWebpageObject对象，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = sUrl;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        //用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        msg.title = mInviteInfoResultBean.data.inviteDesc;
        msg.description = share_desc;
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);

        msg.thumbData = BitMapUtils.getBitmapBytesShare(bmp, false);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = flag;  //朋友圈     SendMessageToWX.Req.WXSceneTimeline    朋友SendMessageToWX.Req.WXSceneSession
        boolean isSent = api.sendReq(req);
        LogUtils.e("是否成功:" + isSent);
    }

    /**
     * Sends a plain text message with fixed text and description to the scene given by shareType.
     */
    public void shareWXMessage(String message, int shareType) {
        //初始化一个 WXTextObject 对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = "333";

        //用 WXTextObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = "123";

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = shareType;  //朋友圈     SendMessageToWX.Req.WXSceneTimeline    朋友SendMessageToWX.Req.WXSceneSession

        api.sendReq(req);

    }


    /**
     * Makes a transaction id from the type and the current millisecond time, e.g. "webpage" at
     * time 12345 gives "webpage12345"; a null type gives just "12345".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Receives the QQ share results: completion shows a toast and logs the response, while errors
     * and cancels are only logged.
     */
    public class BaseUiListener implements IUiListener {
        protected void doComplete(JSONObject values) {

            Log.i("InviteFriend", "onComplete " + values.toString());
        }

        @Override
        public void onComplete(Object response) {
            Log.e("InviteFriend", "---------------111111");
            showCustomerToastSafly("分享成功");
            Log.i("InviteFriend", "onComplete " + response.toString());
            // doComplete takes a JSONObject, so this cast relies on the SDK passing one as the
            // completion response.
            doComplete((JSONObject) response);
        }

        @Override
        public void onError(UiError e) {
            Log.i("InviteFriend", "code:" + e.errorCode + ", msg:" + e.errorMessage + ", detail:" + e.errorDetail);
        }

        @Override
        public void onCancel() {
            Log.i("InviteFriend", "cancel");
        }
    }

    public void share2QQF() {//分享给QQ好友
        // Puts req_type 1, the title, summary, target link and app name into the bundle passed to
        // shareToQQ, with BaseUiListener receiving the result.
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", mInviteInfoResultBean.data.inviteDesc);//必填
        params.putString("summary", share_desc);//选填
        params.putString("targetUrl", sUrl);//必填
        params.putString("appName", "示例应用");//选填
        mTencent.shareToQQ(this, params, new BaseUiListener());
    }

    public void share2QQZ() {//分享到QQ空间
        // Differs from share2QQF by putting cflag 1 in place of req_type and leaving out appName;
        // it also goes through shareToQQ.
        Bundle params = new Bundle();
        params.putInt("cflag", 1);
        params.putString("title", mInviteInfoResultBean.data.inviteDesc);//必填
        params.putString("summary", share_desc);//必填
        params.putString("targetUrl", sUrl);//必填
        ArrayList<String> imgUrl = new ArrayList<>();//可该改需要，图片网络地址
        mTencent.shareToQQ(this, params, new BaseUiListener());
    }

}
