/*
 * Process-wide singleton holding the signed-in account's session tickets, profile, locale and
 * currency in public fields, mirrored to storage through SPUtils. login sends a request; its
 * success path calls saveSession, which writes the tickets, currency and a salted password record,
 * then calls getSession to reload the fields from storage, set isLogin and post LOGIN_SUCCESS.
 * Outcomes reach callers only as BusEvent posts on EventBus, never as return values. logout resets
 * the in-memory fields, clears storage and opens the phone login screen. getBaseRequestBean lazily
 * builds one shared request header and refreshes its uin on every call.
 */
package com.dorlano.app.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.dorlano.app.R;
import com.dorlano.app.base.BaseObserver;
import com.dorlano.app.base.BaseRequestBean;
import com.dorlano.app.base.BaseResponseBean;
import com.dorlano.app.base.BusEvent;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.base.SysApplication;
import com.dorlano.app.bean.LoginReqBean;
import com.dorlano.app.bean.LoginResultBean;
import com.dorlano.app.utils.IPUtils;
import com.dorlano.app.utils.LogUtils;
import com.dorlano.app.utils.MD5Util;
import com.dorlano.app.utils.SPUtils;
import com.dorlano.app.utils.UIUtils;
import com.dorlano.app.view.activity.LoginByPhoneActivity;

import de.greenrobot.event.EventBus;

import io.reactivex.schedulers.Schedulers;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * 帐号信息管理
 */
public class AccountManager {

    private static final String TAG = "AccountManager";

    private boolean isDefaultLanguage;
    private String localeCode;    //当前地区的语言简写   例：zh_CN

    private AccountManager() {
    }

    public String getCurrencyCode() {
        return mCurrencyCode;
    }

    public void setmCurrencyCode(String mCurrencyCode) {
        this.mCurrencyCode = mCurrencyCode;
    }

    public int getmCurrencyId() {
        return mCurrencyId;
    }

    public void setmCurrencyId(int mCurrencyId) {
        this.mCurrencyId = mCurrencyId;
    }

    /**
     * Sets the flag in memory and persists it under "is_default_language"; getSession does not
     * read it back, so mIsDefaultLanguage starts false in a new process until this is called.
     */
    public void setIsDefaultLanguage(boolean isDefault) {
        mIsDefaultLanguage = isDefault;
        Context context = SysApplication.mContext;
        SPUtils.put(context, "is_default_language", isDefault);
    }

    /**
     * Falls back to "zh_CN" when mLocaleCode is null or empty. For example, login saves an empty
     * locale, getSession loads "" into mLocaleCode, and this getter then returns "zh_CN".
     */
    public String getLocaleCode() {
        if (!TextUtils.isEmpty(mLocaleCode)) {
            return mLocaleCode;
        }
        return "zh_CN";
    }

    public String getmWxCode() {
        return mWxCode;
    }

    public void setmWxCode(String mWxCode) {
        this.mWxCode = mWxCode;
    }

    /**
     * Created eagerly when the class is first loaded, which runs the field initializers, including
     * the UIUtils.getString call for userCountry.
     */
    private static AccountManager ourInstance = new AccountManager();

    public static AccountManager getInstance() {
        return ourInstance;
    }

    /**
     * Login-type and third-party-platform codes are separate numbering schemes, so TYPE_EMAIL and
     * THIRD_PLATFROM_WX both being 1 does not conflict.
     */
    public static final int TYPE_EMAIL = 1;    //登录类型:邮箱
    public static final int TYPE_PHONE = 2;    //登录类型:手机
    public static final int THIRD_PLATFROM_WX = 1;//第三方平台：微信
    public static final int THIRD_PLATFROM_QQ = 2;//第三方平台：qq
    public static final int THIRD_PLATFROM_WB = 3;//第三方平台：微博
    public static final int THIRD_PLATFROM_FB = 4;//第三方平台：facebook

    public String emailStr = "";//邮箱
    public String avater = "";//头像
    public int isFirstLogin;//是否第一次登录
    public String mLocaleCode = "zh_CN";//语言地区
    public String mWxCode = "";//微信登录验证后返回的code
    public String mCurrencyCode = "";//货币类型CNY、USD
    public int mCurrencyId = 0;//货币单位id
    public String nikename = "";//昵称
    public String mMobile = "";//手机
    public String userCountry = UIUtils.getString(R.string.country_default);  //国家
    public String userNumber = "86";  //数字
    public String mCountryCode = "CN";
    public String openid = "";
    public String access_token = "";
    public String token = "";

    private boolean mIsDefaultLanguage;
    private String mAccountNumber;
    /**
     * Zero means signed out: getSession returns false on 0, and logout sets it back to 0. Its
     * value is copied into the shared request bean on every getBaseRequestBean call.
     */
    public int mUin;   //公共参数
    public String mTicket;
    public String mH5Ticket;
    public String mSessionKey;
    public String mRegion;
    public int mGender;
    public String mCurrencySign;   //货币符号
    public String mCurrencyName;  //货币名称
    /**
     * saveSession persists this field under "user_account_type", not the accountType argument
     * passed to login.
     */
    public int type;  //登录类型,邮箱 手机
    public int regionID;
    public int mMemberGroup;

    public String WX_refresh_token = "";
    /**
     * Built once by initBaseRequestBean and then reused by every getBaseRequestBean caller.
     */
    private BaseRequestBean baseRequestBean;


    public String thridUserIcon = "";//第三方返回微信头像
    public String thridNickname = "";//第三方返回微信昵称
    /**
     * 第三方平台登录定义： 微信：1  QQ：2  微博：3   facebook：4
     */
    public int thirdPlatfrom = 0;

    //邀请码
    public String mInviteKey;
    /**
     * Static, so it is shared across the whole process. Only getSession sets it true, when uin is
     * nonzero, and only logout sets it false.
     */
    public static boolean isLogin;
    public boolean needBind = false;
    public boolean isOpenOrder = true;

    public String countryCode = "";
    public int likeCount;     // 喜欢数量
    public int albumCount;    // 系列数量
    public int itemCount;     // 珍藏数量
    public int followingShopCount;   //关注的珍藏家数量
    public int followingAlbumCount;  //关注的系列数量
    public String H5head;     //多国图片
    public String mIntro;   //个人简介
    public String upWechat = "";


    public void changeLoacleCodeMethod(String localeCode, String countryCode, boolean isSaveOnly) {
    }

    /**
     * 登陆
     *
     * @param accountType
     * @param emailorMobile
     * @param pwd
     * @param regionCode
     */
    public void login(int accountType, String emailorMobile, String pwd, String regionCode, final Context context) {
        // The account is the region code concatenated with the mobile or email, e.g. "86" +
        // "123456" becomes "86123456".
        BaseRequestBean baseRequestBean = getBaseRequestBean(context);
        LoginReqBean loginBean = new LoginReqBean();
        loginBean.setBaseRequest(baseRequestBean);
        loginBean.setAccount(regionCode + emailorMobile);
        // The password is hashed twice with MD5, and each hex digest is lowercased. The inner
        // digest is lowercased before it is rehashed, so the outer input does not depend on the
        // case MD5Util returns.
        loginBean.setPassword(MD5Util.getMD5(MD5Util.getMD5(pwd).toLowerCase()).toLowerCase());
        loginBean.setAccountType(accountType);

        // The request runs on the io scheduler. Both outcomes are reported by EventBus posts or by
        // saveSession writing to storage.
        RetrofitFactory.getInstence(1).API().login(loginBean).subscribeOn(Schedulers.io()).subscribe(new BaseObserver<LoginResultBean>() {
            @Override
            protected void onSuccess(LoginResultBean baseResultBean) throws Exception {
                // This branch handles a server-level rejection; transport errors go to onFailure
                // instead. A rejection with a null message posts no event at all.
                if (baseResultBean.isSuccess()) {
                    LogUtils.e("成功了");
                    LoginResultBean.ResultsBean resultsBean = baseResultBean.getResults();

                    AccountManager.getInstance().isFirstLogin = resultsBean.getIsFirstLogin();
                    // Locale is saved empty and currency is fixed to CNY, id 1, ￥ and 人民币,
                    // whatever the server returns. The raw pwd is passed so saveSession can derive
                    // its own salted record.
                    saveSession(resultsBean.getUin(), resultsBean.getSession_key(), resultsBean.getTicket(), resultsBean.getH5_ticket(), "", "CNY", 1, "￥","人民币", pwd, regionCode, emailorMobile);

                    AccountManager.getInstance().changeLoacleCodeMethod("zh_CN", null, false);


                } else {
                    Object msg = baseResultBean.getMsg();
                    if (msg != null) {
                        EventBus.getDefault().post(new BusEvent(BusEvent.LOGIN_FAILURE,String.valueOf(msg)));
                    }
                }
            }

            @Override
            protected void onFailure(Throwable e, boolean netWorkError) throws Exception {
                LogUtils.e("失败了" + e.getMessage());
                // Transport failures post LOGIN_FAILURE with the message prefixed by "err:", e.g.
                // "err:timeout".
                EventBus.getDefault().post(new BusEvent(BusEvent.LOGIN_FAILURE, "err:" + e.getMessage()));

            }
        });

    }

    /**
     * Writes every argument to storage first and then calls getSession, so the in-memory fields
     * end up equal to what was stored. Calling getSession earlier would reload stale values.
     */
    public void saveSession(int muin, String sessionKey, String ticket, String h5Ticket, String
            locale, String currencyCode, int currencyId, String currencySign, String currencyName, String pwd, String region, String mobileOrEmail) {
        Context context = SysApplication.getContext();

        SPUtils.put(context, "user_ticket", ticket);
        SPUtils.put(context, "user_muin", muin);
        SPUtils.put(context, "user_h5ticket", h5Ticket);
        SPUtils.put(context, "user_sessionkey", sessionKey);
        SPUtils.put(context, "locale_code", locale); //账户管理用
        SPUtils.put(context, "currency_code", currencyCode);
        SPUtils.put(context, "currency_id", currencyId);

        SPUtils.putString(context,"phone_account",mobileOrEmail);
        // An empty currency name or sign is not written, so the previously stored value survives
        // and getSession reloads that value.
        if (!TextUtils.isEmpty(currencyName)) {
            SPUtils.put(context, "currency_name", currencyName);  //货币名称
        }
        if (!TextUtils.isEmpty(currencySign)) {
            SPUtils.put(context, "currency_sign", currencySign);  //货币符号
        }


        //因为mAccountNumber初始化时为空，必须确保它不为空时才不覆盖it
        if (mAccountNumber != null) {
            SPUtils.put(context, "user_account", mAccountNumber);
        }

        // A null pwd skips the password record and leaves any earlier one in place.
        if (pwd != null) {
            // Salted and stretched, so what is kept is not the hash that login sends.
            try {
                // A fresh 16-byte salt is drawn on every save, so the stored record differs after
                // each login even for the same password.
                byte[] salt = new byte[16];
                new SecureRandom().nextBytes(salt);
                // PBKDF2 with HMAC-SHA1 runs 10000 iterations, and the 256 is a length in bits,
                // giving a 32-byte hash. If the algorithm is unavailable, the exception is only
                // printed and no new record is written.
                byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(pwd.toCharArray(), salt, 10000, 256)).getEncoded();
                // Stored as "base64(salt):base64(hash)". NO_WRAP keeps both parts free of line
                // breaks, so the colon stays the only separator.
                SPUtils.put(context, "user_pwd", Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP));
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
        }
        SPUtils.put(context, "user_account_type", type);
        // A null region leaves any previously stored "account_extra" untouched.
        if(region!=null){
            SPUtils.put(context,"account_extra",region);

        }
        getSession();
    }

    /**
     * Reloads fields from storage with defaults, e.g. uin 0 and empty strings. When uin is 0 it
     * returns false without resetting isLogin. Otherwise it loads user info, registers push if a
     * device token is stored, and posts LOGIN_SUCCESS.
     */
    public boolean getSession() {
        Context context = UIUtils.getContext();
        //可还原上一次登陆的数据
        mUin = (int) SPUtils.get(context, "user_muin", 0);
        mTicket = (String) SPUtils.get(context, "user_ticket", "");
        mH5Ticket = (String) SPUtils.get(context, "user_h5ticket", "");
        mSessionKey = (String) SPUtils.get(context, "user_sessionkey", "");
        // This overwrites the "zh_CN" initializer with whatever was stored, often "", which is why
        // getLocaleCode needs its fallback.
        mLocaleCode = (String) SPUtils.get(context, "locale_code", "");
        mCurrencyCode = (String) SPUtils.get(context, "currency_code", "");
        mCurrencyId = (int) SPUtils.get(context, "currency_id", 0);
        mCurrencySign = (String) SPUtils.get(context, "currency_sign", "");
        mCurrencyName = (String) SPUtils.get(context, "currency_name", "");
        LogUtils.e(" mCurrencyCode = " + mCurrencyCode);

        //获取Uin ,如果Uin等于0 则未登陆,直接返回false
        if (mUin == 0) {
            LogUtils.e("未登录");
            return false;
        } else {
            LogUtils.e("登录");
            isLogin = true;
        }

        getUserinfo();
        String deviceToken = (String) SPUtils.get(context, "device_token", "");

        // An empty stored token means push registration is skipped.
        if (!"".equals(deviceToken)) {
            setPushInfo(context, deviceToken);
        }


        // Posted on every restore with a nonzero uin, not only after a fresh login.
        EventBus.getDefault().post(new BusEvent(BusEvent.LOGIN_SUCCESS, null));

        return true;

    }

    public void setPushInfo(Context context, final String token) {

    }

    public void getUserinfo() {

    }

    /**
     * Every caller gets the same object, and its uin is overwritten each time. A bean obtained
     * before login therefore carries the new uin after the next call.
     */
    public BaseRequestBean getBaseRequestBean(Context context) {
        if (baseRequestBean == null) {
            initBaseRequestBean(context);
        }
        baseRequestBean.setUin(mUin);
        return baseRequestBean;
    }

    //初始化公共参数
    private void initBaseRequestBean(Context context) {
        // The client IP is captured once, when the bean is created, and is not refreshed on later
        // calls. Source 501 and subSource 2 are fixed for the life of the bean.
        baseRequestBean = new BaseRequestBean();
        baseRequestBean.setClientIp(IPUtils.getIPAddress(context));
        baseRequestBean.setSource(501);
        baseRequestBean.setSubSource(2);
        baseRequestBean.setUin(mUin);

    }

    public boolean getIsDefaultLanguage() {
        return mIsDefaultLanguage;
    }

    public void setLocaleCode(String locale) {
        mLocaleCode = locale;
    }


    // 登出
    public void logout(Context context) {
        // The context parameter is not used; the application context from UIUtils is used instead.
        Context appContext = UIUtils.getContext();
        isLogin = false;
        // Uin置为0
        this.mUin = 0;

        // Session相关均置为空
        this.mTicket = "";
        this.mH5Ticket = "";
        // The session key becomes null, while the tickets become empty strings.
        this.mSessionKey = null;
        this.albumCount = 0;
        this.itemCount=0;
        this.likeCount=0;
        this.followingShopCount=0;
        this.followingAlbumCount=0;
        // 用户相关信息均置空
        this.avater = "";
        this.nikename = "";
        this.mIntro="";
        this.H5head="";


        //第三方平台值为0
        this.thirdPlatfrom = 0;
        //清空第三方信息
        this.thridNickname = "";
        this.thridUserIcon = "";

        // Storage is cleared after the fields are reset. Fields not reset above, such as
        // mCurrencyCode, mLocaleCode and emailStr, keep their in-memory values.
        SPUtils.clear(appContext);

        UIUtils.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SysApplication.mContext, LoginByPhoneActivity.class);
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // non-Activity context, such as the application context used here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SysApplication.mContext.startActivity(intent);
            }
        });
    }

    public void saveUserIconUrlRequest(final String iconUrl) {

//保存用户头像到服务器
        RetrofitFactory.getInstence(0).API().saveFirstLogin(mUin, iconUrl).subscribeOn(Schedulers.io()).subscribe(new BaseObserver<BaseResponseBean>() {
            @Override
            protected void onSuccess(BaseResponseBean baseResultBean) throws Exception {
                // The response body is not inspected; any delivered response posts the icon URL,
                // and the avater field is not updated here.
                EventBus.getDefault().post(new BusEvent(BusEvent.HEAD_ICON_UPLOADE_COMPLETE_NOTE,iconUrl));
            }

            @Override
            protected void onFailure(Throwable e, boolean netWorkError) throws Exception {
                EventBus.getDefault().post(new BusEvent(BusEvent.REQUEST_FAIL,false));

            }
        });
    }

    //更新货币信息时调用
    public void setCurrencyCode(String currencyCode, int currencyId) {
        // A null or empty code makes the whole call a no-op, including the id. Storage is written
        // before the in-memory fields, and the sign and name are left untouched.
        if (!TextUtils.isEmpty(currencyCode)) {
            SPUtils.put(UIUtils.getContext(), "currency_code", currencyCode);
            SPUtils.put(UIUtils.getContext(), "currency_id", currencyId);

            mCurrencyCode = currencyCode;
            mCurrencyId = currencyId;
        }
    }

    //更改货币单位
    public void ChangeCurrencyRequest(String currencyCode) {
        // Only CHANGE_CURRENCY_COMPLETE true or false is posted; local currency fields stay
        // unchanged unless a caller then uses setCurrencyCode.
        RetrofitFactory.getInstence(0).API().changeCyrrency(mUin, currencyCode).subscribeOn(Schedulers.io()).subscribe(new BaseObserver<BaseResponseBean>() {
            @Override
            protected void onSuccess(BaseResponseBean baseResultBean) throws Exception {
                EventBus.getDefault().post(new BusEvent(BusEvent.CHANGE_CURRENCY_COMPLETE, true));
            }

            @Override
            protected void onFailure(Throwable e, boolean netWorkError) throws Exception {
                EventBus.getDefault().post(new BusEvent(BusEvent.CHANGE_CURRENCY_COMPLETE, false));

            }
        });
    }

    public String getmCurrencySign() {
        return mCurrencySign;
    }

    public void setmCurrencySign(String mCurrencySign) {
        this.mCurrencySign = mCurrencySign;
    }

}
