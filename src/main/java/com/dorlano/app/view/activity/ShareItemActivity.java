/*
 * Shows one product's share screen and sends its promotion text and picture to the clipboard,
 * WeChat, QQ or the photo album. On start it reads the item bean from the intent and fires two
 * requests. The first is the share details, which showData puts on screen and keeps in
 * shareResultBean. The second is the spread picture, whose URL goes into spreadPic and into a
 * one-item grid. Picture shares run in two steps: saveCodePict downloads spreadPic with Glide and
 * saves it with a type, and onEventMainThread later gets an IMAGE_FILE_READY event and picks the
 * album, WeChat or QQ by its int param.
 */
package com.dorlano.app.view.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.base.BaseObserver;
import com.dorlano.app.base.BusEvent;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.base.SysApplication;
import com.dorlano.app.bean.BaseTBItemBean;
import com.dorlano.app.bean.DoSpreadPicResultBean;
import com.dorlano.app.bean.ShareResultBean;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.utils.BCConvert;
import com.dorlano.app.utils.BitMapUtils;
import com.dorlano.app.utils.LogUtils;
import com.dorlano.app.view.adapter.ShareRvAdapter;
import com.dorlano.app.view.custview.MyCustomDialog;
import com.dorlano.app.view.custview.ShareImagDecoration;
import com.dorlano.app.view.custview.TitleBarView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ShareItemActivity extends BaseActivity {

    /**
     * Intent extra key under which the caller puts the serializable BaseTBItemBean read in
     * initData; without it dataBean is null and the first getNum_iid call throws.
     */
    public static final String DETAIL_DATA_KEY = "bean";
    @BindView(R.id.share_item_title)
    TitleBarView shareItemTitle;
    @BindView(R.id.rcv_share)
    RecyclerView rcvShare;
    @BindView(R.id.tv_share_reward)
    TextView tvShareReward;
    @BindView(R.id.tv_share_image_choosed)
    TextView tvShareImageChoosed;
    /**
     * Item passed in by the caller; its id, title, URL and price fields feed both requests, the
     * saved file names and the share messages.
     */
    private BaseTBItemBean<List<String>> dataBean;
    /**
     * Set only by showData once the share request succeeds; copyText, shareLink and the QQ methods
     * read its nested response.
     */
    private ShareResultBean shareResultBean;
    private Tencent mTencent;
    @BindView(R.id.tv_share_zone)
    TextView tvShareZone;
    @BindView(R.id.tv_share_qq)
    TextView tvShareQq;
    @BindView(R.id.tv_share_wechat)
    TextView tvShareWechat;
    @BindView(R.id.tv_share_fg)
    TextView tvShareFg;
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.tv_share_ctitle)
    TextView tv_share_ctitle;
    @BindView(R.id.tv_share_reprice)
    TextView tv_share_reprice;
    @BindView(R.id.tv_share_cprice)
    TextView tv_share_cprice;
    @BindView(R.id.tv_share_getcurl)
    TextView tv_share_getcurl;
    @BindView(R.id.tv_share_copy_pwd)
    TextView tv_share_copy_pwd;
    /**
     * URL of the generated spread picture, set by getSharePic's success callback and null until
     * then or after a failure; Glide downloads it, the dialog shows it and the QQ params carry it.
     */
    private String spreadPic;
    private IWXAPI api;
    private Bundle params;
    private String fileName;
    /**
     * Newest dialog opened by showSaveDialog, kept so a click on its bottom area and a finished
     * album save can dismiss it.
     */
    private MyCustomDialog myCustomDialog;
    /**
     * WeChat scene (chat or timeline) chosen by the last WeChat button, read when a saved-image
     * event with int param 1 arrives.
     */
    private int mScnen;

    @Override
    public View setInitView() {
        // Both SDK clients are created before the layout is inflated, so they exist before any
        // click can reach onClick.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        regToWx();
        return View.inflate(this, R.layout.activity_share_item, null
        );
    }

    @Override
    public void initView() {
        shareItemTitle.getIv_in_title_back().setOnClickListener(this);
        shareItemTitle.setTitleText("分享");
        // Four-column grid; getSharePic later fills it with a single picture.
        rcvShare.setLayoutManager(new GridLayoutManager(this, 4));
        rcvShare.addItemDecoration(new ShareImagDecoration());
        // The chosen-count label is fixed at 1, matching the one-item list getSharePic builds.
        tvShareImageChoosed.setText(getString(R.string.str_share_choosed, "1"));
        initData();
    }


    private void regToWx() {
        // The third argument turns on WeChat's signature check; registerApp must follow before
        // sendReq calls can reach WeChat.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        //将应用的appId注册到微信
        api.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * The share request and the picture request start together and finish independently, so either
     * field may be set first and nothing here waits for both.
     */
    private void initData() {
        dataBean = (BaseTBItemBean<List<String>>) getIntent().getSerializableExtra(DETAIL_DATA_KEY
        );

        // The user id comes from AccountManager's mUin; the last argument is sent as is.
        RetrofitFactory.getInstence(0).API()
                .share(dataBean.getNum_iid(), String.valueOf(AccountManager.getInstance().mUin), "2")
                .compose(setThread())
                .subscribe(new BaseObserver<ShareResultBean>() {
                    @Override
                    protected void onSuccess(ShareResultBean resultBean) throws Exception {

                        showData(resultBean);
                    }

                    @Override
                    protected void onFailure(Throwable throwable, boolean isNetWorkError) throws Exception {
                        showCustomerToastSafly("失败");
                    }
                });

        getSharePic();
    }

    /**
     * Fills the text views from the share response and stores it for copyText and the share
     * methods.
     */
    private void showData(ShareResultBean resultBean) {
        this.shareResultBean = resultBean;

        String gestureCode = resultBean.getData().getResuleResponse().getGestureCode();
        String separator = resultBean.getData().getResuleResponse().getSeparator();
        separator = BCConvert.half2full(separator);
        // gestureCode is a '+'-separated list of hexadecimal code points turned into text: "41+42"
        // gives 0x41 and 0x42, so taoword becomes "AB". Character.toChars also yields surrogate
        // pairs for points above 0xFFFF. A part that is not hex, including the single empty part
        // of an empty gestureCode, makes Integer.valueOf throw NumberFormatException.
        String[] split = gestureCode.split("\\+");
        String taoword = "";
        for (String s : split) {
            int codePoint = Integer.valueOf(s, 16);
            taoword += new String(Character.toChars(codePoint));
        }

        tvShareReward.setText(resultBean.getData().getResuleResponse().getCommission());
        // The decoded text goes on a second line under the title, and copyText later reads it back
        // from this view.
        tv_share_ctitle.setText(resultBean.getData().getResuleResponse().getTitle() + "\n" + taoword);
        tv_share_reprice.setText(resultBean.getData().getResuleResponse().getZk_final_price());
        String couponPrice = resultBean.getData().getResuleResponse().getZk_final_coupon_price();
        // An empty coupon price hides its view instead of leaving a blank line; copyText makes the
        // same check on the bean.
        if (TextUtils.isEmpty(couponPrice)) {
            tv_share_cprice.setVisibility(View.GONE);
        } else {
            tv_share_cprice.setText(couponPrice);
        }

        tv_share_getcurl.setText(resultBean.getData().getResuleResponse().getCoupon_short_url());
        String tbk_pwd_str = resultBean.getData().getResuleResponse().getTbk_pwd_str();
        if (TextUtils.isEmpty(tbk_pwd_str)) {
            tv_share_copy_pwd.setVisibility(View.GONE);
        } else {
            // The converted separator is shown above the password only when a password exists,
            // while copyText always includes the separator.
            tv_share_copy_pwd.setText(separator + "\n" + tbk_pwd_str);
        }

    }


    @OnClick({R.id.tv_share_zone, R.id.tv_share_qq, R.id.tv_share_wechat, R.id.tv_share_fg, R.id.tv_copy})
    @Override
    public void onClick(View view) {
        // Besides the bound buttons, this gets the title back icon (set in initView) and rl_bottom
        // and tv_save_pic from the dialog view, which setDialogOnclick routes here; super.onClick
        // runs first for every view.
        super.onClick(view
        );
        switch (view.getId()) {
            case R.id.tv_copy:
                copyText();
                break;
            case R.id.tv_share_wechat:
                shareToWxMessage(SendMessageToWX.Req.WXSceneSession
                );
                break;
            case R.id.tv_share_fg:
                shareToWxMessage(SendMessageToWX.Req.WXSceneTimeline
                );
                break;
            // The zone and QQ buttons pass 3 and 2 on to BitMapUtils.saveImageByDir;
            // onEventMainThread treats any int param other than 0 and 1 as a QQ share, where 3
            // sets cflag 1.
            case R.id.tv_share_zone:
                saveCodePict(3);
                break;
            case R.id.tv_share_qq:
                saveCodePict(2);
                break;
            // rl_bottom and tv_save_pic live in the save dialog's layout, not in the activity's.
            case R.id.rl_bottom:
                if (null != myCustomDialog) {
                    myCustomDialog.dismiss();
                }
                break;
            case R.id.tv_save_pic:
                saveCodePict(0);
                break;
        }
    }

    /**
     * Downloads spreadPic as a bitmap and hands it with type to BitMapUtils.saveImageByDir. Type 0
     * (album save from the dialog) gives a fixed name with no item id or extension. Any other type
     * names the file after num_iid plus .jpg, so num_iid "123" ends in "123.jpg", because the
     * ternary's else branch takes the whole concatenation.
     */
    private void saveCodePict(final int type) {
        String num_iid = dataBean.getNum_iid();
        fileName = type == 0 ?
                "EZONE二维码图片" :
                "EZONE分享图片" + num_iid + ".jpg";
        // With a null spreadPic Glide fails the load instead of calling onResourceReady, so no
        // file is saved and no event follows.
        Glide.with(this).asBitmap().load(spreadPic).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                BitMapUtils.saveImageByDir(resource, fileName,type);
            }
        });
    }

    private void copyText() {
        // shareResultBean is set only in showData: before the share response has arrived (or when
        // it failed) there is nothing to copy. Every WeChat and QQ share calls this before anything
        // else.
        if (shareResultBean == null) {
            return;
        }
        String gestureCode = shareResultBean.getData().getResuleResponse().getGestureCode();
        String separator = shareResultBean.getData().getResuleResponse().getSeparator();
        separator = BCConvert.half2full(separator);
        gestureCode.split("\\+");
        String title = tv_share_ctitle.getText().toString();
        String reprice = tv_share_reprice.getText().toString();
        String couponPrice = shareResultBean.getData().getResuleResponse().getZk_final_coupon_price();
        String getcurl = tv_share_getcurl.getText().toString();
        String tbk_pwd_str = shareResultBean.getData().getResuleResponse().getTbk_pwd_str();

        // Clipboard text, one item per line: title with decoded gesture text, final price, coupon
        // price only if non-empty, short URL, separator, then password only if non-empty. Title,
        // price and URL are read back from the views showData filled.
        String copyText = title + "\n" +
                reprice + (TextUtils.isEmpty(couponPrice) ? "" : "\n" + couponPrice) + "\n" +
                getcurl + "\n" + separator + (TextUtils.isEmpty(tbk_pwd_str) ? "" : "\n" + tbk_pwd_str);

        // setText on this android.content ClipboardManager puts plain text on the clipboard,
        // replacing its previous content.
        ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        manager.setText(copyText);
        showCustomerToastSafly("分享文案已复制");
    }

    /**
     * Copies the text, then, once spreadPic exists, saves the picture with type 1 so the
     * IMAGE_FILE_READY handler sends it to WeChat in the stored scene.
     */
    private void shareToWxMessage(int scene) {
        copyText();

        // spreadPic is null while getSharePic is pending or after it failed; the text has already
        // been copied by then.
        if (TextUtils.isEmpty(spreadPic)) {
            showCustomerToastSafly("二维码图片生成中..");
            return;
        }
        // the saved image is shared to WeChat once the save event arrives
        saveCodePict(1);
        this.mScnen = scene;
    }

    /**
     * Builds a WeChat webpage card linking to spreadPic, titled with the item title, described
     * with the commission, and with a thumbnail made from bitmap by BitMapUtils.
     */
    private void shareLink(Bitmap bitmap, int sence) {
        String url = shareResultBean.getData().getResuleResponse().getCoupon_short_url();
        String[] shortUrl = url.split("https");
        if (shortUrl.length > 1) {
            url = "https" + shortUrl[1];
        }
        WXWebpageObject webpage = new WXWebpageObject();

        webpage.webpageUrl = spreadPic;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = dataBean.getTitle();
        msg.description = shareResultBean.getData().getResuleResponse().getCommission();
        msg.thumbData = BitMapUtils.getBitmapBytesShare(bitmap, false);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene
                = sence;
        api.sendReq(req);
        // The toast reports sendReq's boolean, which only tells whether the request was handed to
        // WeChat, not whether the user finished sharing.
        boolean sent = api.sendReq(req
        );
        LogUtils.e("是否成功:" + sent);
        showCustomerToastSafly(sent ?
                "分享成功" :
                "分享失败");
    }

    /**
     * 分享图片到微信
     *
     * @param bmp
     * @param scene
     */
    public void shareImageToWx(Bitmap bmp, int scene) {
        //初始化 WXImageObject 和 WXMediaMessage 对象
        WXImageObject imgObj = new WXImageObject(bmp
        );
        // Sends bmp as a full image with a thumbnail scaled by BitMapUtils to 750 by 800 and
        // turned into bytes.
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        //设置缩略图
        Bitmap thumbBmp = BitMapUtils.createBitmapThumbnail(bmp
                , 750
                , 800);
        // The thumbnail is made before recycle, since a recycled bitmap can no longer be drawn
        // from; callers must not use bmp after this call.
        bmp.recycle();
        msg.thumbData = BitMapUtils.bitmapToByteArray(thumbBmp
                , true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene
                = scene;
        boolean sent = api.sendReq(req
        );
        showCustomerToastSafly(sent ?
                "分享成功" :
                "分享失败");
    }

    /**
     * 将二维码图片分享到微信
     *
     * @param scnen
     * @param bitmap
     * @param path
     */
    public void WXsharePic(int scnen, Bitmap bitmap, String path) {
        // A non-empty path makes WeChat read the saved file; otherwise the bitmap itself is
        // embedded. The thumbnail is always built from bitmap, even when the path is used.
        WXImageObject imgObj = null;
        if (!TextUtils.isEmpty(path)) {
            imgObj = new WXImageObject();
            imgObj.setImagePath(path
            );
        } else {
            imgObj = new WXImageObject(bitmap);
        }
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.thumbData = BitMapUtils.bitmapToByteArray(bitmap, true);
        msg.description = "123231414";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene
                = scnen;
        api.sendReq(req
        );
    }

    /**
     * 分享文字给微信好友
     */
    public void shareWXMessage() {
        // Sends a fixed text message to a WeChat chat; nothing here reads the item or the share
        // data.
        WXTextObject textObj = new WXTextObject();
        textObj.text = "333";
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = "123";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession
        ;
        api.sendReq(req
        );
    }

    /**
     * Transaction ids pair a type prefix with the current time in milliseconds, such as "img"
     * followed by the millis; a null type gives the millis alone, and two calls of one type in the
     * same millisecond get equal ids.
     */
    private String buildTransaction(final String type) {
        return (type == null) ?
                String.valueOf(System.currentTimeMillis()) :
                type + System.currentTimeMillis();
    }

    public void getSharePic() {
        // LinkedHashMap keeps these item fields in insertion order for the doSpreadPic request,
        // after the user id.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("uin", String.valueOf(AccountManager.getInstance().mUin));
        linkedHashMap.put("num_iid", dataBean.getNum_iid());
        linkedHashMap.put("item_url", dataBean.getItem_url());
        linkedHashMap.put("pict_url", dataBean.getPict_url());
        linkedHashMap.put("title", dataBean.getTitle());
        linkedHashMap.put("reserve_price", dataBean.getReserve_price());
        linkedHashMap.put("zk_final_price", dataBean.getZk_final_price());
        linkedHashMap.put("coupon_value", dataBean.getCoupon_value());
        linkedHashMap.put("user_type", dataBean.getUser_type());
        RetrofitFactory.getInstence(0).API()
                .doSpreadPic(linkedHashMap)
                .compose(setThread())
                .subscribe(new BaseObserver<DoSpreadPicResultBean>() {
                    @Override
                    protected void onSuccess(DoSpreadPicResultBean spreadPicResultBean) throws Exception {

                        // The response carries one picture URL; it becomes both spreadPic and the
                        // grid's only item, and tapping that item opens the save dialog.
                        List<String> picList = new ArrayList<>();
                        spreadPic = spreadPicResultBean.getData().getSpreadPic();
                        picList.add(spreadPic
                        );
                        ShareRvAdapter shareRvAdapter = new ShareRvAdapter(ShareItemActivity.this, picList,new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            showSaveDialog();
                        }
                    });
                        rcvShare.setAdapter(shareRvAdapter
                );
                    }

                    // A failure leaves spreadPic null, so WeChat shares stop with a toast and
                    // showSaveDialog returns early.
                    @Override
                    protected void onFailure(Throwable throwable, boolean isNetWorkError) throws Exception {

                    }
                });

    }

    /**
     * 二维码图片弹出框
     */
    private void showSaveDialog() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        double barCodeWidth = 0.8;
        double barCodeHeight = 0.8;
        int densityDpi = dm.densityDpi;
        float density = dm.density;
        // Picture size is a fraction of the screen size kept in SysApplication: below 480 dpi 0.9
        // of the width and 0.75 of the height, else 0.8 of each. A 1080x1920 screen at 420 dpi
        // gets (int)(1080*0.9)=972 by (int)(1920*0.75)=1440; at 480 dpi it gets 864 by 1536.
        if (densityDpi < 480) {
            barCodeWidth = 0.9;
            barCodeHeight = 0.75;
        }
        // Without spreadPic there is no picture to show, so no dialog opens.
        if (TextUtils.isEmpty(spreadPic)) {
            return;
        }
        int mWidthPixels = SysApplication.mWidthPixels;
        int mHeightPixels = SysApplication.mHeightPixels;
        // Clicks on these two ids inside the dialog go to this activity's onClick: rl_bottom
        // closes the dialog, tv_save_pic saves to the album.
        List<Integer> ids = new ArrayList<>();
        ids.add(R.id.rl_bottom);
        ids.add(R.id.tv_save_pic);
        View dialogView = View.inflate(ShareItemActivity.this, R.layout.save_code_img_layout, null);

        MyCustomDialog myCustomDialog = new MyCustomDialog(ShareItemActivity.this)
                .builder()
                .setContainerView(dialogView)
                .setSize((float) 0.95)
                .showPicture(spreadPic, R.id.iv_code_pic)
                .showBg(false)
                .setImageViewSize((int) (mWidthPixels * barCodeWidth), (int) (mHeightPixels * barCodeHeight))
                .setDialogAlpha(0.8f)
                .setDialogOnclick(ShareItemActivity.this, ids);
        myCustomDialog.show();
        // The local of the same name shadows this field above; only the newest dialog is kept.
        this.myCustomDialog = myCustomDialog;
    }


    /**
     * 将分享图片到qq
     *
     * @param imageType 0 分享到QQ，其它分享到QQ空间
     */
    public void shareToQQ(int imageType) {
        // Copies the text, then fills one Bundle that goes to QQ for type 0 or to Qzone otherwise;
        // the lines below require shareResultBean to be set by showData.
        copyText();
        if (TextUtils.isEmpty(spreadPic)) {
            showCustomerToastSafly("二维码图片生成中..");
            return;
        }
        String[] shortUrl = shareResultBean.getData().getResuleResponse().getCoupon_short_url().split("https");
        // Same "https" split as shareLink, but a URL without "https" gives an empty target URL
        // here rather than the original text.
        String url = shortUrl.length > 1 ? "https" + shortUrl[1] : "";
        params = new Bundle();
        // 分享类型
        params.putInt("req_type", 1
        );
        /**分享内容标题 */

        params.putString("title", dataBean.getTitle());
        /**分享内容消息 */
        params.putString("summary", shareResultBean.getData().getResuleResponse().getCommission());
        /**分享的跳转URL */
        params.putString("targetUrl", url);
        /**分享的图片 */

        switch (imageType) {
            // QQ takes the image as one string and Qzone as a string list under the same key, so
            // this switch and the one below must agree on imageType.
            case 0:

                params.putString("imageUrl", spreadPic
                );
                break;
            default:
                ArrayList<String> imageUrls = new ArrayList<String>(
                );
                imageUrls.add(spreadPic);
                params.putStringArrayList("imageUrl", imageUrls
                );
                break;
        }

        params.putString("cflag", "其它附加功能");
        switch (imageType) {
            case 0:
                mTencent.shareToQQ(this, params, new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        showCustomerToastSafly("分享成功");
                    }

                    @Override
                    public void onError(UiError uiError) {
                        showCustomerToastSafly("失败");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            default:

                mTencent.shareToQzone(this, params, new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        showCustomerToastSafly("分享成功");
                    }

                    @Override
                    public void onError(UiError uiError) {
                        showCustomerToastSafly("失败");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
        }
    }

    public void shareToQQByUrl(int scnen, String imagePath) {
        // Shares a saved local image file to QQ; scnen 3 (the zone button) sets cflag to 1 and any
        // other value sets 2, while req_type 5 is passed as is.
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", imagePath);
        params.putString("appName", "EZONE星球");
        params.putInt("req_type", 5);
        params.putInt("cflag", 3 ==
                scnen ?
                1 :
                2);

        mTencent.shareToQQ(this, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                showCustomerToastSafly("分享成功");
            }

            @Override
            public void onError(UiError uiError) {
                showCustomerToastSafly("失败");
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 将分享图片到qq空间
     */
    private void shareToQZone() {
        // Link share to Qzone with the item title, commission summary and the short URL cut at its
        // "https"; requires shareResultBean, and its image list holds one fixed remote URL rather
        // than spreadPic.
        String[] shortUrl = shareResultBean.getData().getResuleResponse().getCoupon_short_url().split("https");
        String url = shortUrl.length > 1 ? "https" + shortUrl[1] : "";
        params = new Bundle();
        // 分享类型
        params.putInt("req_type", 1
        );
        /**分享内容标题 */

        params.putString("title", dataBean.getTitle());
        /**分享内容消息 */
        params.putString("summary", shareResultBean.getData().getResuleResponse().getCommission());
        /**分享的跳转URL */
        params.putString("targetUrl", url);
        /**分享的图片 */

        ArrayList<String> imageUrls = new ArrayList<String>
                                                  ();
        imageUrls.add("https://img.alicdn.com/bao/uploaded/i3/2388493456/O1CN015hHocD1bOtHdFphqe_!!0-item_pic.jpg");
        params.putStringArrayList("imageUrl", imageUrls
        );
        mTencent.shareToQzone(this, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                showCustomerToastSafly("分享成功");
            }

            @Override
            public void onError(UiError uiError) {
                showCustomerToastSafly("失败");
            }

            @Override
            public void onCancel() {

            }
        });
    }


    @Override
    public void onEventMainThread(BusEvent busEvent) {
        // super runs first so the base class handling applies to every event before the type
        // switch here.
        super.onEventMainThread(busEvent);
        switch (busEvent.getType()) {
            // The event carries the saved File and an int param: 0 adds it to the album, 1 sends
            // it to WeChat in mScnen with the event's second param as the bitmap, and any other
            // value shares it to QQ with that value as scnen.
            case BusEvent.IMAGE_FILE_READY:
                File mCurrentPhotoFile = (File) busEvent.getParam();
                if (busEvent.getIntParam() == 0) {
                    insertImageToAlbumMethod(mCurrentPhotoFile);
                } else if (1 == busEvent.getIntParam()) {
                    WXsharePic(mScnen, (Bitmap) busEvent.getmParam_02(), mCurrentPhotoFile.getPath());
                } else {
                    shareToQQByUrl(busEvent.getIntParam(), mCurrentPhotoFile.getPath());
                }
                break;
            default:
                break;
        }
    }

    public void insertImageToAlbumMethod(File mCurrentPhotoFile) {
        // Copies the file into the MediaStore images collection under its file name; a missing
        // file only prints the stack trace and the method goes on.
        try {
            MediaStore.Images.Media.insertImage(this
                            .getContentResolver()
                    , mCurrentPhotoFile.getPath()
                    , mCurrentPhotoFile.getName()
                    , "image from ezone");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The scan broadcast asks the media scanner to index the file at its own path so gallery
        // apps list it.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(mCurrentPhotoFile.getPath())));
        sendBroadcast(intent);
        showCustomerToastSafly("保存成功");
        // Closes the save dialog when one exists, since album saves start from its button.
        if (myCustomDialog != null) {
            myCustomDialog.dismiss();
        }
    }

}
