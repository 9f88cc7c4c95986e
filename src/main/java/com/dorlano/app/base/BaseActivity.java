/*
 * A base activity for the app's screens. onCreate registers the screen with EventBus, removes the
 * title, takes the subclass view from setInitView, can lock portrait, binds ButterKnife, records
 * the screen size in SysApplication and prepares a popup menu, then calls initView. One
 * SweetAlertDialog, created lazily, serves all the loading and progress helpers. Bus events close
 * every screen except MainActivity on navigation events, and every screen except the phone-login
 * screen on logout. On a restart event, the topmost screen of a logged-in user offers to search
 * for the clipboard text. onResume and onPause report page starts and ends to Umeng analytics.
 */
package com.dorlano.app.base;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dorlano.app.MainActivity;
import com.dorlano.app.R;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.utils.LogUtils;
import com.dorlano.app.utils.StringUtils;
import com.dorlano.app.utils.UIUtils;
import com.dorlano.app.utils.ViewUtils;
import com.dorlano.app.view.activity.LoginByPhoneActivity;
import com.dorlano.app.view.activity.SubCategoryActivity;
import com.dorlano.app.view.custview.ActivityController;
import com.dorlano.app.view.custview.AlertDialog;
import com.dorlano.app.view.custview.CustomToast;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    public ViewUtils mViewUtils = null;
    /**
     * onCreate reads this after calling setInitView. A subclass that wants rotation must clear it
     * in a field initializer or in setInitView.
     */
    protected boolean isShowOrien = true;
    DisplayMetrics dm;
    public int mHeightPixels;
    public int mWidthPixels;
    /**
     * Popup menu content, inflated once in onCreate. switchMenu wraps it in mPopupWindow the first
     * time it is called.
     */
    private View mMenuRoot;
    private boolean mIsShowContenttext = false;
    PopupWindow mPopupWindow;
    /**
     * The one dialog reused by showLoading, showProgressDiaLog and the dismiss helpers; whichever
     * of them runs first creates it.
     */
    private SweetAlertDialog mSweetAlertDialog;
    /**
     * Holds the clipboard-search dialog so that onStop can close it.
     */
    private AlertDialog alertDialog;
    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // Paired with unregister in onDestroy, so the screen receives bus events for its whole
       // life, including while it is stopped.
       EventBus.getDefault().register(this);
        // A window feature has to be requested before setContentView, which is called further
        // down, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Integer.parseInt(Build.VERSION.SDK) > 19) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.title_bar_black_dark));
        }
        // The subclass builds and looks up its views here, before setContentView and before
        // initView.
        View view = setInitView();
        if (isShowOrien) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(view);
        // Binding has to come after setContentView so the annotated views can be found.
        ButterKnife.bind(this);
        mViewUtils = new ViewUtils(this);
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // These are static fields, so each new screen overwrites them with the current display
        // size.
        SysApplication.mWidthPixels = dm.widthPixels;
        SysApplication.mHeightPixels = dm.heightPixels;
        mMenuRoot = View.inflate(this, R.layout.menu_layout, null);
        mMenuRoot.findViewById(R.id.ll_menu_2home_page).setOnClickListener(new MenuClickLintener());
        mMenuRoot.findViewById(R.id.ll_menu__share).setOnClickListener(new MenuClickLintener());
        ActivityController.addActivity(this);
        // Called last, when the content view, ViewUtils and the menu are all ready.
        initView();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
    @Override
    public void onClick(View v) {
        // Both the back icon and the back text in the title finish the screen. A subclass that
        // overrides onClick keeps this only if it calls super.
        if (v.getId() == R.id.iv_in_title_back) {
            finish();
        }
        if (v.getId() == R.id.tv_in_title_back_tv) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void onResume() {
        super.onResume();
        // The page name is the runtime class name, so each subclass is counted as its own page.
        // onPause ends the same name.
        MobclickAgent.onPageStart(this.getClass().getName()); //统计页面
        MobclickAgent.onResume(this);
    }
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public void Hidekeyboard(EditText edittext) {
        InputMethodManager imm = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        // Hides only when the input method reports it is active, using the service from the edit
        // text's own context.
        if (imm.isActive()) {
            imm = (InputMethodManager) edittext.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edittext.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public void showSoftInput(EditText edittext) {
        // 自动弹出软件盘
        edittext.setFocusableInTouchMode(true);
        edittext.requestFocus();
        InputMethodManager imm = (InputMethodManager) edittext.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so it hides the keyboard if it is already
        // up.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            // This also toggles, so the result depends on whether the keyboard is up when it is
            // called.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public void Showkeyboard(EditText editview) {

        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        m.showSoftInput(editview, 0);
    }

    /**
     * Subclasses return the root view. onCreate calls this before setContentView, while the window
     * is not yet set up.
     */
    public abstract View setInitView();

    /**
     * A hook called at the end of onCreate; the default does nothing.
     */
    public void initView() {

    }

    public void closeLoading() {
        if (mSweetAlertDialog != null) {
            if (mSweetAlertDialog.isShowing()) {
                mSweetAlertDialog.dismiss();
            }
        }
    }

    /**
     * Cancelable, unlike the timed version below, which the user cannot close and which is
     * dismissed after timeMillis.
     */
    public void showLoading() {
        if (mSweetAlertDialog == null) {
            mSweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        }
        mSweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#ffffff"));
        mSweetAlertDialog.setCancelable(true);
        mSweetAlertDialog.show();
    }

    protected void showLoading(final int timeMillis) {
        if (mSweetAlertDialog == null) {
            mSweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        }
        mSweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#ffffff"));
        mSweetAlertDialog.setCancelable(false);
        mSweetAlertDialog.show();
        // The dismiss runs after timeMillis whether or not the dialog was closed earlier, and it
        // acts on whichever dialog state is current then.
        SysApplication.getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mSweetAlertDialog.dismiss();
            }
        }, timeMillis);

    }

    public void onBackPressed() {
        super.onBackPressed();
        // Any open loading dialog is closed as the screen goes back.
        closeLoading();
    }

    /**
     * The first call builds the popup and shows it, and the next call dismisses it. A tap on the
     * menu's root view calls this again to close it, and the background is transparent (color 0).
     */
    protected void switchMenu() {
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(this);
            mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
            mPopupWindow.setHeight(LayoutParams.MATCH_PARENT);
            mPopupWindow.setContentView(mMenuRoot);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mMenuRoot.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switchMenu();
                }
            });
        }
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mPopupWindow.showAsDropDown(getAnchorView());
        }
    }

    /**
     * The anchor for the menu popup. A subclass that calls switchMenu overrides this to return a
     * real view.
     */
    protected View getAnchorView() {
        return null;
    }

    /**
     * A hook run by the menu's share item; the default does nothing.
     */
    protected void share() {

    }

    class MenuClickLintener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Posting GO_HOME_PAGE makes every open screen except MainActivity finish in
                // onEventMainThread.
                case R.id.ll_menu_2home_page:
                    EventBus.getDefault().post(new BusEvent(BusEvent.GO_HOME_PAGE, null));
                    break;
                case R.id.ll_menu__share:
                    share();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Reuses the shared dialog and changes only its type. The bar is tinted white only for the
     * progress type, and the dialog cannot be cancelled.
     */
    public synchronized void showProgressDiaLog(int type, String content) {
        if (mSweetAlertDialog == null) {
            mSweetAlertDialog = new SweetAlertDialog(this, type);
        } else {
            mSweetAlertDialog.changeAlertType(type);
        }
        if (SweetAlertDialog.PROGRESS_TYPE == type) {
            mSweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#FFFFFF"));
        }
        if (!TextUtils.isEmpty(content) || content != null) {
            mSweetAlertDialog.setTitleText(content);
        }
        mSweetAlertDialog.setCancelable(false);
        mSweetAlertDialog.show();
    }

    public void dissMissProgressDiaLog() {
        if (mSweetAlertDialog != null) {
            mSweetAlertDialog.dismiss();
        }
    }

    /**
     * The runnable reads mSweetAlertDialog directly, so a show method must have created it before
     * the delay runs out.
     */
    public void dissMissProgressDiaLog(final long delayMillis) {
        SysApplication.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSweetAlertDialog.isShowing()) {
                    mSweetAlertDialog.dismiss();
                }
            }
        }, delayMillis);
    }

    /**
     * After the delay the dialog is dismissed if it is showing, and then the screen finishes.
     */
    public void dissMissProgressDiaLogAndFinish(final long delayMillis) {
        SysApplication.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSweetAlertDialog.isShowing()) {
                    mSweetAlertDialog.dismiss();
                }
                finish();

            }
        }, delayMillis);
    }

    public void setIsShowContentView(boolean isShowContentView) {
        mIsShowContenttext = isShowContentView;
    }

    /**
     * The dialog must already exist. The title is set before the type changes.
     */
    public void changeDiagLogAlertType(int type, String content) {
        if (TextUtils.isEmpty(content) || content != null) {
            mSweetAlertDialog.setTitleText(content);
        }
        mSweetAlertDialog.changeAlertType(type);
    }

    /**
     * Under the EventBus naming convention, this method is called on the main thread for every
     * posted BusEvent, once in each registered screen.
     */
    public void onEventMainThread(BusEvent event) {
        LogUtils.d("main",getClass().getSimpleName());
        // events that close every screen except the main one
        if ((event.getType() == BusEvent.GO_HOME_CODE || event.getType() == BusEvent.LOGIN_SUCCESS||event.getType()==BusEvent.GO_SUBMIT_PARCEL||event.getType()==BusEvent.GO_CROWD_PAGE)&&!(this instanceof MainActivity)) {
            finish();
        }
        if (event.getType() == BusEvent.GO_HOME_PAGE&&!(this instanceof MainActivity)) {
            finish();
        }
        if (event.getType() == BusEvent.GO_WELFRAGMENT&&!(this instanceof MainActivity)) {
            finish();
        }
        if (event.getType() == BusEvent.GO_PRODUSRC_PAGE&&!(this instanceof MainActivity)) {
            finish();
        }
        // offer a search for the text found on the clipboard
        if (event.getType() == BusEvent.ACTIV_RESTART){
            // The boolean parameter gates the clipboard check; false skips it.
            boolean isRestartApp = event.getBooleanParam();
            LogUtils.e("eb收到了:"+isRestartApp);
            // Every registered screen gets this event, so the check against the foreground class
            // keeps the dialog to the screen the user is looking at.
            if (isRestartApp&&isActivityTop(this.getClass(),this)){
                AccountManager accountManager=AccountManager.getInstance();
                if (accountManager.isLogin){
                    ClipData clip = ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
                    // A null clip, an empty clip or a non-text first item leaves searchStr null, and then
                    // no dialog is shown.
                    CharSequence clipText = clip != null && clip.getItemCount() > 0 ? clip.getItemAt(0).getText() : null;
                    final String searchStr = clipText != null ? clipText.toString() : null;
                    // Text whose StringUtils.getStringlength value is 9 or less is ignored, so
                    // short clipboard contents never open the dialog.
                    if (!TextUtils.isEmpty(searchStr)&&StringUtils.getStringlength(searchStr)>9){
                        // Stored in the field so onStop can dismiss this dialog.
                        alertDialog = new AlertDialog(BaseActivity.this).builder(0.8f);
                        int gray = getResources().getColor(R.color.gray_666);
                        int primary = getResources().getColor(R.color.colorPrimary);
                        View view = View.inflate(BaseActivity.this, R.layout.search_dialog_layout, null);
                        TextView tvSearchStr = (TextView)view.findViewById(R.id.tv_search_str);
                        tvSearchStr.setText(searchStr);
                         alertDialog.setGone()
                                .setShowContent(true)
                                .setPositiveButton("搜索", primary, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setText("");
                                        Intent intent = new Intent(BaseActivity.this, SubCategoryActivity.class);
                                        // The search text goes out under para_key, with IS_TOP and
                                        // type_key both set to true.
                                        intent.putExtra("para_key",searchStr);
                                        intent.putExtra("IS_TOP",true);
                                        intent.putExtra("type_key",true);
                                        startActivity(intent);

                                    }
                                })
                                .setNegativeButton("取消", gray,BaseActivity.this)
                                 .setContentView(view)
                                .setFLpadding(0)
                                 .setDissMissListener(new DialogInterface.OnDismissListener() {
                                     @Override
                                     public void onDismiss(DialogInterface dialog) {
                                         ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setText("");
                                     }
                                 })
                                .setCancelable(true).show();
                    }
                }
            }
        }
        // Logout closes every screen, MainActivity included, except the phone-login screen.
        if (event.getType()== BusEvent.LOGOUT&&!(this instanceof LoginByPhoneActivity)){
                finish();
        }
    }

    public void toActivity(Class<?> what) {
        startActivity(new Intent(BaseActivity.this, what));
    }

    public void toActivityByBoolean(Class<?> what, String key, boolean value) {
        Intent intent = new Intent(BaseActivity.this, what);
        intent.putExtra(key, value);
        startActivity(intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
    public <T> void startDDMActivity(Class<T> mclass, boolean isAnim) {
        Intent intent = new Intent(myActivity(), mclass);
        startActivity(intent);
        if (isAnim) {
            // The slide animation is set right after startActivity, which is when
            // overridePendingTransition has to be called.
            overridePendingTransition(R.anim.activity_translate_x_in, R.anim.activity_translate_x_out);
        }
    }

    /**
     * Dereferences the shared dialog, so a show method must have created it first.
     */
    public boolean getIsShowing() {
        return mSweetAlertDialog.isShowing();
    }

    public BaseActivity myActivity() {
        return this;
    }

    public void unEnableShare() {
        if (mMenuRoot != null) {
            mMenuRoot.findViewById(R.id.ll_menu__share).setVisibility(View.GONE);
            mMenuRoot.findViewById(R.id.tv_divide).setVisibility(View.GONE);
        }

    }

    public void showCustomerToastSafly(final String str) {
        UIUtils.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                CustomToast.makeText(BaseActivity.this, str, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Creates the dialog with its default type if none exists yet, so the show helpers called
     * later reuse this same instance.
     */
    public SweetAlertDialog getSweetAlertDialog() {
        if (mSweetAlertDialog == null) {
            mSweetAlertDialog = new SweetAlertDialog(this);
        }
        return mSweetAlertDialog;
    }

    /**
     * For use with compose(): it subscribes on the io scheduler and delivers on the main thread,
     * the same setup that MainActivity's resume request spells out inline.
     */
    public <T> ObservableTransformer<T, T> setThread() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Gets the top activity of the most recent running task and compares its class name with cls.
     * It is true only when that exact class is in front.
     */
    private boolean isActivityTop(Class cls, Context context){
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;
        String topClassName = cn.getClassName();//类名
        if(topClassName.equals(cls.getName())){
            return true;
        }else{
            return false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A clipboard dialog that is still showing is closed when the screen stops, so it does not
        // stay attached to a screen that is in the background.
        if (alertDialog != null) {
            if (alertDialog.isThisDialogShowing()) {
                alertDialog.dismiss();
            }
        }
    }
}
