/*
 * Runs the phone-number login screen. initView sets up the title bar, the password masking and a
 * watcher that strips leading zeros from the phone number. onResume fills the country, area-code
 * and language labels from AccountManager and UserManager. onClick either opens other screens or,
 * for the login button, checks the input and calls AccountManager.login. The result arrives later
 * as a BusEvent in onEventMainThread, which opens the next screen and finishes, or closes the
 * loading indicator and reports the error. The isLoginByMe flag links that event to a login
 * started here.
 */
package com.dorlano.app.view.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlano.app.MainActivity;
import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.base.BusEvent;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.model.UserManager;
import com.dorlano.app.utils.CountryNumberUtils;
import com.dorlano.app.utils.LogUtils;
import com.dorlano.app.utils.SPUtils;
import com.dorlano.app.utils.StringUtils;
import com.dorlano.app.view.custview.CustomDialog;

/**
 * 通过手机号登录
 *
 */

public class LoginByPhoneActivity extends BaseActivity {
    public static String TITLE = "";
    public static boolean WX_LOGIN = false;

    @BindView(R.id.title_tv_left)
    TextView mTitleTvLeft;
    @BindView(R.id.title_tv_center)
    TextView mTitleTvCenter;
    @BindView(R.id.title_tv_right)
    TextView mTitleTvRight;
    @BindView(R.id.tv_for_login_in_rl_01)
    TextView mTvForLoginInRl01;
    @BindView(R.id.tv_for_login_location)
    TextView mTvForLoginLocation;
    @BindView(R.id.rl_for_login_choose_location)
    RelativeLayout mRlForLoginChooseLocation;
    @BindView(R.id.tv_for_login_in_rl_02)
    TextView mTvForLoginInRl02;
    @BindView(R.id.ed_for_login_phone_number)
    EditText mEdForLoginPhoneNumber;
    @BindView(R.id.tv_for_login_in_rl_03)
    TextView mTvForLoginInRl03;
    @BindView(R.id.ed_for_login_pwd)
    EditText mEdForLoginPwd;
    @BindView(R.id.logoutButton)
    Button mLogoutButton;
    @BindView(R.id.tv_for_login_forgetpwd)
    TextView mTvForLoginForgetpwd;
    @BindView(R.id.tv_for_login_language)
    TextView mTvForLoginLanguage;
    // set when this screen asked for the login, so that of the screens receiving event 10 only
    // this one opens the next screen
    private boolean isLoginByMe;

    /**
     * Builds the screen's root view by inflating activity_login_by_phone with no parent view.
     */
    @Override
    public View setInitView() {
        getIntent();
        return LayoutInflater.from(this).inflate(R.layout.activity_login_by_phone, null);
    }

    /**
     * Puts cancel on the left of the title bar and register on the right, which onClick handles as
     * closing the screen and opening registration.
     */
    @Override
    public void initView() {
        mTitleTvCenter.setText(getString(R.string.phone_login));
        mTitleTvLeft.setVisibility(View.VISIBLE);
        mTitleTvLeft.setText(getString(R.string.cancel));
        mTitleTvRight.setVisibility(View.VISIBLE);
        mTitleTvRight.setText(getString(R.string.register));

        // Gives the password field the default typeface and masks its characters through the
        // transformation method, whatever input type the layout sets.
        mEdForLoginPwd.setTypeface(Typeface.DEFAULT);
        mEdForLoginPwd.setTransformationMethod(new PasswordTransformationMethod());

        mEdForLoginPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            // Calling setText here fires this watcher again, so each pass drops one leading zero
            // until none remain: typing 0044 becomes 044, then 44, then stops.
            @Override
            public void afterTextChanged(Editable s) {
                // 去掉号码开头的0
                String text = mEdForLoginPhoneNumber.getText().toString();
                if (!TextUtils.isEmpty(text) && text.startsWith("0")) {
                    text = text.substring(1);
                    mEdForLoginPhoneNumber.setText(text);
                }
            }
        });
    }

    /**
     * Runs every time the screen comes back to the front, including after ChooseCountryActivity
     * closes, so the labels show what AccountManager holds at that moment; a userNumber of 44 is
     * shown as +44.
     */
    @Override
    protected void onResume() {
        super.onResume();
        CountryNumberUtils.setResetCountry(LoginByPhoneActivity.this);
        mTvForLoginLocation.setText(AccountManager.getInstance().userCountry);
        mTvForLoginInRl02.setText("+" + AccountManager.getInstance().userNumber);
        mTvForLoginLanguage.setText(UserManager.getInstance().localeTransfrormName(AccountManager.getInstance().getLocaleCode()));
    }

    /**
     * Handles the six views bound for clicks; the language label case does nothing.
     */
    @OnClick({R.id.rl_for_login_choose_location, R.id.logoutButton, R.id.title_tv_right, R.id.title_tv_left, R.id.tv_for_login_forgetpwd, R.id.tv_for_login_language})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_for_login_choose_location:
                toActivity(ChooseCountryActivity.class);
                break;
            case R.id.title_tv_left:
                finish();
                break;
            case R.id.title_tv_right:
                // Passes INSTALL_INFO from the intent that opened this screen on to registration,
                // but only when it is present and non-empty.
                Intent intent = new Intent(LoginByPhoneActivity.this, RegisterByPhoneActivity.class);
                String install = getIntent().getStringExtra("INSTALL_INFO");
                if (!TextUtils.isEmpty(install))
                    intent.putExtra("INSTALL_INFO", install);
                startActivity(intent);
                break;
            case R.id.logoutButton:

                String phone = mEdForLoginPhoneNumber.getText().toString();
                String pwd = mEdForLoginPwd.getText().toString();

                // The stored area code is converted to an int so that isNumberCurrect can check
                // the phone number against it.
                int areaCode = Integer.valueOf(AccountManager.getInstance().userNumber);
                // Checks run in order and stop at the first failure: an empty or invalid phone,
                // then an empty password, then the password format; only input that passes all
                // three starts a login.
                if (TextUtils.isEmpty(phone) || !CountryNumberUtils.isNumberCurrect(areaCode, phone)) {
                    mViewUtils.toast(getString(R.string.String_phone_error));
                } else if (!TextUtils.isEmpty(phone) && TextUtils.isEmpty(pwd)) {
                    mViewUtils.toast(getString(R.string.login_error));
                } else {
                    // A rejected password shows a message asking for 8 to 12 digits and letters,
                    // and the method returns without starting a login.
                    if (!StringUtils.isLetterDigit(pwd)) {
                        showCustomerToastSafly("密码为8-12位数字加字母!");
                        return;
                    }
                    // The loading indicator stays up until onEventMainThread receives the success
                    // or failure event; the flag is set before login so that the event is already
                    // claimed by this screen.
                    showLoading();
                    isLoginByMe = true;
                    AccountManager.getInstance().login(AccountManager.TYPE_PHONE, phone, pwd, AccountManager.getInstance().userNumber, this);
                }

                break;
            case R.id.tv_for_login_forgetpwd:
                toActivity(FindPasswordActivity.class);
                break;
            case R.id.tv_for_login_language:

                break;
            default:
                break;
        }
    }

    /**
     * Finds the running-process entry whose pid matches this process and returns its name, or an
     * empty string when no entry matches.
     */
    public static String getAppProcessName(Context context) {
        //当前应用pid
        int pid = android.os.Process.myPid();
        //任务管理类
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //遍历所有进程
        List<ActivityManager.RunningAppProcessInfo> infos = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.pid == pid)//得到当前应用
                return info.processName;//返回进程名
        }
        return "";
    }

    /**
     * Only passes the call to the base class; no request codes are handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Calls the base handler first so that shared event handling runs before this screen reacts to
     * the login outcome.
     */
    @Override
    public void onEventMainThread(BusEvent event) {
        super.onEventMainThread(event);

        switch (event.getType()) {
            // Event 10 means login succeeded. An isFirstLogin of 0 opens FirstGenderActivity;
            // any other value opens MainActivity.
            case BusEvent.LOGIN_SUCCESS:
                if (!isLoginByMe) {
                    break;
                }
                // Closes the loading indicator that onClick showed before calling login.
                closeLoading();
                mViewUtils.toast(getString(R.string.login_success));
                boolean isInitUserInfo = (boolean) SPUtils.get(this, "is_init_user_info", false);
                if (AccountManager.getInstance().isFirstLogin == 0) {
                    toActivity(FirstGenderActivity.class);
                } else {
                    toActivity(MainActivity.class);
                }
                // Finishing after the next screen starts keeps the login screen out of the back
                // stack.
                finish();
                break;

            case BusEvent.LOGIN_FAILURE:
                // Clearing the flag means a later success event is ignored here until the user
                // taps login again.
                isLoginByMe = false;
                closeLoading();

                LogUtils.e("errMsg = " + event.getStrParam());
                // An int value of -29 shows the message in a dialog that stays until the user
                // confirms; any other value shows it as a toast.
                if (event.getIntValue() == -29) {
                    showConfirmDialog(event.getStrParam());
                } else {
                    mViewUtils.toast(event.getStrParam());
                }
                break;

        }
    }

    /**
     * 登录失败错误码为-29时显示的确认对话框
     *
     * @param message 显示的消息
     */
    public void showConfirmDialog(String message) {
        // Only a negative button is set, labelled confirm, and it just dismisses the dialog, so
        // the dialog has a single way to close.
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(
                LoginByPhoneActivity.this);
        customBuilder.setMessage(message);
        customBuilder.setNegativeButton(getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        CustomDialog dialog = customBuilder.create();
        dialog.show();
    }

}
