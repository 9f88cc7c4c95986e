/*
 * Shows the launch screen, then opens MainActivity or LoginByPhoneActivity. On a first launch it
 * shows a four-page picture pager; on later launches it shows a static background instead.
 * onCreate registers the OpenInstall callback that fills bindData, reads the first-launch flag,
 * and requests storage permissions with code 6. When the permission answer arrives, granted or
 * denied, a returning user is sent on after 1500 ms. A first-time user is sent on only after
 * tapping the last pager image, 800 ms later. work sets SysApplication.DEFAULT_LANGUAGE, marks
 * later launches as not first, and finishes this activity.
 */
package com.dorlano.app.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorlano.app.MainActivity;
import com.dorlano.app.R;
import com.dorlano.app.base.SysApplication;
import com.dorlano.app.conf.Constants;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.utils.LogUtils;
import com.dorlano.app.utils.SPUtils;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SplashActivity extends FragmentActivity {
    public static String DEVICE_TOKEN = "device_token";
    private ViewPager vp_splash;
    private MyAdapter adapter;
    /**
     * The loop in initViewPagerAndData hard-codes 4 pages, so this array must hold at least four
     * entries.
     */
    int[] imgs = new int[]{
            R.mipmap.splash_pic_01,
            R.mipmap.splash_pic_02,
            R.mipmap.splash_pic_03,
            R.mipmap.splash_pic_04};
    /**
     * Defaults to true when nothing is stored yet, so a fresh install shows the pager.
     */
    private boolean isFirst;
    private ArrayList<ImageView> imageViews;
    private ImageView iv_de_bg;
    private boolean isIndexChange;
    private int lastIndex = 0;
    static Handler mHandler = new Handler();
    /**
     * Set by appInstallAdapter.onInstall; if that callback has not run before work fires, the
     * login screen receives null for this value.
     */
    private String bindData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_splash);
        startDeviceService();
        // Registers the callback; the install data arrives later in onInstall.
        OpenInstall.getInstall(appInstallAdapter);
        this.vp_splash = (ViewPager) findViewById(R.id.vp_splash);
        this.iv_de_bg = (ImageView) findViewById(R.id.iv_de_bg);
        // Same preferences file and key that work sets to false.
        isFirst = getSharedPreferences("is_init", MODE_PRIVATE).getBoolean(Constants.IS_FIRST_FLAG, true);
        // Request code 6 ties this request to the @PermissionGrant(6) and @PermissionDenied(6)
        // methods.
        MPermissions.requestPermissions(this, 6, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                .MOUNT_UNMOUNT_FILESYSTEMS);
        if (isFirst) {
            vp_splash.setVisibility(View.VISIBLE);
            iv_de_bg.setVisibility(View.GONE);
            initViewPagerAndData();
        }
    }

    /**
     * 初始化viewpager和数据
     */
    private void initViewPagerAndData() {
        imageViews = new ArrayList<ImageView>();
        for (int i = 0; i < 4; i++) {
            ImageView imageView = new ImageView(this);
            // Each page is sized to the full screen dimensions kept in SysApplication, and FIT_XY
            // stretches the picture to fill it.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(SysApplication.mWidthPixels, SysApplication.mHeightPixels));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(imgs[i]);
            imageViews.add(imageView);
        }
        adapter = new MyAdapter(imageViews);

        vp_splash.setAdapter(adapter);
        // Every callback is empty, so changing pages has no effect.
        vp_splash.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {


            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissions dispatches the result to the method annotated for this request code.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @PermissionGrant(6)
    public void requestContactSuccess() {
        // Only returning users move on automatically; on a first launch, moving on waits for a tap
        // on the last page.
        if (!isFirst) {
            work(1500);
        }

    }

    @PermissionDenied(6)
    public void requestContactFailed() {
        // Denial leads to the same path as a grant, so the app continues without the permission.
        if (!isFirst) {
            work(1500);
        }
    }

    private void work(long delayMillis) {
        // getLanguage runs first, so DEFAULT_LANGUAGE is set before the next activity starts.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getLanguage();
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                LogUtils.e("登录状态是?"+ AccountManager.getInstance().isLogin);
                // A logged-out user is sent to the login screen with the install data under
                // "INSTALL_INFO"; a logged-in user goes to MainActivity without it.
                if(!AccountManager.getInstance().isLogin){
                    intent = new Intent(SplashActivity.this, LoginByPhoneActivity.class);
                    intent.putExtra("INSTALL_INFO",bindData);
                }
                LogUtils.d("-------------------------"+ AccountManager.getInstance().mLocaleCode);
                startActivity(intent);
                // Written only here, so the pager keeps appearing on each launch until the user
                // first gets through work.
                SharedPreferences.Editor editor = getSharedPreferences("is_init", MODE_PRIVATE).edit();
                editor.putBoolean(Constants.IS_FIRST_FLAG, false);
                editor.apply();
                // Removes the splash screen from the back stack.
                finish();
            }
        },delayMillis);

    }


    class MyAdapter extends PagerAdapter {
        private List<ImageView> imgViews;

        public MyAdapter(List<ImageView> imgViews) {
            this.imgViews = imgViews;
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes ViewPager rebuild every page whenever the adapter's data set changes.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return imgViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the ImageView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            try {
                // imageViews is the same list passed to the constructor, so with four images the
                // tap listener goes on index 3; instantiating that page again replaces its
                // listener.
                if (position == imageViews.size() - 1) {
                    imageViews.get(position).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            work(800);
                        }
                    });

                }
                // If addView throws, the exception is dropped and the same view is still returned.
                container.addView(imgViews.get(position), 0);
            } catch (Exception e) {
            }
            return imgViews.get(position);
        }

    }



    public void getLanguage() {
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        String localeLanguage = "";
        //拼接语言和对应的国家
        if(language.equals("en")){
            localeLanguage = language+"_US";
        }else if(language.equals("zh")){
            String country = locale.getCountry();
            if(country.equals("HK") || country.equals("TW") || country.equals("MO")){
                localeLanguage = language+"_TW";
            }else{
                localeLanguage = language+"_CN";
            }
        }else{
              // The flag is recorded both in AccountManager and under "is_default_language" in
              // SPUtils.
              AccountManager.getInstance().setIsDefaultLanguage(true);
              localeLanguage = language+"_"+locale.getCountry();
              SPUtils.put(SplashActivity.this,"is_default_language",true);

        }

        LogUtils.e(localeLanguage);
        // Stored globally for code that runs after the splash screen.
        SysApplication.DEFAULT_LANGUAGE  = localeLanguage;
    }
    /**
     * An instance field initializer runs before onCreate, so the adapter already exists when it is
     * passed to OpenInstall.getInstall.
     */
    AppInstallAdapter appInstallAdapter = new AppInstallAdapter() {
        @Override
        public void onInstall(AppData appData) {
            //获取渠道数据
            appData.getChannel();
            //获取自定义数据
            bindData = appData.getData();
        }
    };


    private void startDeviceService() {
    }
}
