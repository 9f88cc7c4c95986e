/*
 * Sets up process-wide services when the Android application starts and keeps state that screens
 * share. onCreate stores the application context, a main-thread Handler and the main thread id in
 * static fields, installs a global uncaught-exception handler, then starts the image loader,
 * analytics, the WeChat API and install attribution before calling super.onCreate. A lifecycle
 * callback counts started activities, leaving out the splash and phone-login screens, and posts an
 * EventBus event telling whether the count was zero before that start. Instance fields hold order,
 * payment and gift-card values set and read through getters and setters, and getInstances hands
 * out the running instance.
 */
package com.dorlano.app.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDexApplication;

import com.dorlano.app.model.AccountManager;
import com.dorlano.app.utils.LogUtils;
import com.dorlano.app.view.activity.LoginByPhoneActivity;
import com.dorlano.app.view.activity.SplashActivity;
import com.fm.openinstall.OpenInstall;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class SysApplication extends MultiDexApplication {
    public static Context mContext;
    public static SysApplication instance;
    private static SysApplication mSysApplication;
    /**
     * Written on each counted activity start and carried in the posted event; isRestartApp() does
     * not read it and recomputes from mActivityCount instead.
     */
    private    boolean isRestartApp=true;
    public static Handler mHandler;
    public static long mMainThreadId;
    private static IWXAPI wxApi;
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * Number of counted activities now between onStart and onStop; splash and phone-login screens
     * never change it.
     */
    public int mActivityCount = 0;
    public static String uuid = "1234567890";
    public static String machineCode;
    public static String mDeviceToken = "";
    public static int uIn;
    public static ImageLoader mImageLoader;
    public static String DEFAULT_LANGUAGE = "zh_CN";
    private List<Activity> mList = new LinkedList<>();
    private List<String> mSerachHistoryList;
    private int qtyCount;//活动的下单数量
    private int shippingScheme;//配送方式
    private String orderNumber;
    private int paymentRequestCode;//其支付请求码
    public static String mCurrentRequestPayment="";//当前请求支付类型
    private String giftCardOrderNo;//礼品卡充值订单
    private long giftCardOrderId;
    private int orderType;
    private long parcelId;

    public static Context getContext() {
        return mContext;
    }

    public static Handler getHandler() {
        return mHandler;
    }

    public static long getMainThreadId() {
        return mMainThreadId;
    }
    //屏幕宽高像素
    public static int mWidthPixels;
    public static int mHeightPixels;

    
    @Override
    public void onCreate() {
        // Stored first so getInstances returns this system-created object rather than building a
        // new one.
        mSysApplication=this;
        mContext = getApplicationContext();
        // Created on the thread running onCreate, which for an Application is the main thread, so
        // this Handler posts to the main looper.
        mHandler = new Handler();
        mMainThreadId = android.os.Process.myTid();
        //捕获全局异常
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The previous default handler is captured before it is replaced so crashes on the main
        // thread can still be passed to it; on any other thread the exception is only printed and
        // the app keeps running.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                e.printStackTrace();
                // The main looper is dead after this; the system's handler ends the app instead of leaving it frozen.
                if (t == Looper.getMainLooper().getThread() && defaultHandler != null) {
                    defaultHandler.uncaughtException(t, e);
                }
            }
        });
        //UIL初始化
        mImageLoader = ImageLoader.getInstance();
        // The default configuration needs only the context; init must happen before any load call
        // on this loader.
        mImageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        // Search history lives only in memory and starts empty on every process start.
        mSerachHistoryList=new ArrayList<>();

        //umEng统计用户信息
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this,"YOUR_UMENG_APP_KEY",getChanl()));
        //sessionID init
        AccountManager.getInstance().getSession();
        //微信的api
        registerToWX();
        //openInstall初始化统计
        OpenInstall.init(this);
        //在Application中监听生命周期是否退后台
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                //splash和登录页不计入，其余页面启动时判断是否重新启动app
                if (activity instanceof SplashActivity || activity instanceof LoginByPhoneActivity) {

                } else {
                    // True only when no counted activity was started before this one. Example:
                    // returning from background moves the count from 0 to 1, giving true; opening
                    // a second screen moves it from 1 to 2 because the new activity starts before
                    // the old one stops, giving false.
                    isRestartApp = mActivityCount == 0;
                    mActivityCount++;
                    EventBus.getDefault().post(new BusEvent(BusEvent.ACTIV_RESTART, isRestartApp));
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (activity instanceof SplashActivity || activity instanceof LoginByPhoneActivity) {

                } else {
                    // Uses the same exclusion as onActivityStarted so increments and decrements
                    // stay paired.
                    mActivityCount--;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
            }
        );
        super.onCreate();
    }

    /**
     * 读取manifest中UMENG_CHANNEL的渠道名称
     * @return
     */
    private String getChanl() {
        ApplicationInfo info= null;
        String msg="";
        // On NameNotFoundException the stack trace is printed and the empty string is returned, so
        // analytics starts with an empty channel.
        try {
            info = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            msg= info.metaData.getString("UMENG_CHANNEL");
            LogUtils.e("这是渠道号:"+msg);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * 初始化微信API
     */
    private void registerToWX() {
        // The same app id constant is used both to create the API object and to register it.
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        wxApi.registerApp(WX_APP_ID);
    }
    public static IWXAPI getWxApi() {
        return wxApi;
    }
    /**
     * Returns the object stored in onCreate; if called before that, it creates and caches a new
     * instance that onCreate never set up.
     */
    public static SysApplication getInstances(){
        if(mSysApplication==null){
            mSysApplication=new SysApplication();
        }
        return mSysApplication;
    }
    /**
     * @return 返回true才表示重新启动,切换到后台的时候，不算
     */
    public boolean isRestartApp(){
        // True when no counted activity is started, for example with every screen in the
        // background or only splash or login showing.
        return mActivityCount == 0;
    }

    public void removeActivity(Activity onDestroyActivity) {
        // Removes the first equal entry and returns at once; continuing the for-each loop after
        // remove would throw ConcurrentModificationException on the next step.
        for (Activity activity : mList) {
            if (activity.equals(onDestroyActivity)) {
                mList.remove(activity);
                return;
            }
        }
    }

    public int getmActivityCount() {
        return mActivityCount;
    }

    public List<String> getSerachHistoryList() {
        return mSerachHistoryList;
    }

    public int getQtyCount() {
        return qtyCount;
    }

    public void setQtyCount(int qtyCount) {
        this.qtyCount = qtyCount;
    }

    public  int getShippingScheme() {
        return shippingScheme;
    }

    public  void setShippingScheme(int shippingScheme) {
        this.shippingScheme = shippingScheme;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public int getPaymentRequestCode() {
        return paymentRequestCode;
    }

    public void setPaymentRequestCode(int paymentRequestCode) {
        this.paymentRequestCode = paymentRequestCode;
    }

    public String getGiftCardOrderNo() {
        return giftCardOrderNo;
    }

    public void setGiftCardOrderNo(String giftCardOrderNo) {
        this.giftCardOrderNo = giftCardOrderNo;
    }

    public long getGiftCardOrderId() {
        return giftCardOrderId;
    }

    public void setGiftCardOrderId(long giftCardOrderId) {
        this.giftCardOrderId = giftCardOrderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public long getParcelId() {
        return parcelId;
    }

    public void setParcelId(long parcelId) {
        this.parcelId = parcelId;
    }
    /**
     * 生成一个随机的UUID
     * @return
     */
    public static String getRandoomUUID() {
        // Produces a new random value on each call and does not touch the static uuid field.
        return UUID.randomUUID().toString();
    }
}
