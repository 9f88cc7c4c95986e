/*
 * Drives phone-number sign-up through two button-started chains of server calls. The get-code
 * button validates the number and asks the server whether the dial code plus number is already an
 * account. Only for a new account does it request an SMS code and lock the button for 60 seconds.
 * The register button has the server check the typed code, runs local field checks, sends the
 * registration with a twice-hashed password, and then logs the new account in. Navigation waits
 * for the LOGIN_SUCCESS bus event, and fields such as phoneStr, passwordStr and isGetCode carry
 * values between these asynchronous steps.
 */
package com.dorlano.app.view.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlano.app.MainActivity;
import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.base.BaseObserver;
import com.dorlano.app.base.BaseRequestBean;
import com.dorlano.app.base.BusEvent;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.bean.AccountExistRequsetBean;
import com.dorlano.app.bean.AccountExistResultBean;
import com.dorlano.app.bean.CheckVerifyCodeResultBean;
import com.dorlano.app.bean.InstallBaseInfoBean;
import com.dorlano.app.bean.RegisterReqBean;
import com.dorlano.app.bean.RegisterResultBean;
import com.dorlano.app.bean.VerCodeResultBean;
import com.dorlano.app.conf.Constants;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.utils.CountryNumberUtils;
import com.dorlano.app.utils.MD5Util;
import com.dorlano.app.utils.StringUtils;
import com.dorlano.app.view.custview.CustomToast;
import com.google.gson.Gson;

public class RegisterByPhoneActivity extends BaseActivity {

    public static boolean isNeedBind;
    private String invCode;
    @BindView(R.id.title_tv_left)
    TextView mTitleTvLeft;//左上角的取消
    @BindView(R.id.title_tv_center)
    TextView mTitleTvCenter;//中间的应用名称标签
    @BindView(R.id.title_tv_right)
    TextView mTitleTvRight;//右上角的“登录”标签
    @BindView(R.id.tv_for_login_in_rl_01)
    TextView mTvForLoginInRl01;
    @BindView(R.id.tv_for_login_location)
    TextView mTvForLoginLocation; //位置
    @BindView(R.id.rl_for_login_choose_location)
    RelativeLayout mRlForLoginChooseLocation;//选择国家
    @BindView(R.id.tv_for_login_in_rl_02)
    TextView mTvForLoginInRl02; //区号
    @BindView(R.id.ed_for_login_phone_number)
    EditText mEdForLoginPhoneNumber; //电话号码
    @BindView(R.id.tv_for_login_in_rl_03)
    TextView mTvForLoginInRl03;
    @BindView(R.id.getCodeBtn)
    Button mGetCodeBtn; //获取验证码
    @BindView(R.id.ed_for_code)
    EditText mEdForCode; //请输入手机验证码EditText
    @BindView(R.id.ed_for_login_pwd)
    EditText mEdForLoginPwd;//请输入登录密码
    @BindView(R.id.logoutButton)
    Button mLogoutButton; //注册按钮
    @BindView(R.id.ed_invite_code)
    EditText ed_invite_code;//邀请码
    @BindView(R.id.ll_check_uer)
    LinearLayout ll_check_uer;//用户协议
    /**
     * Built once in onCreate and restarted by each getCode call; while it runs, the get-code
     * button cannot be clicked.
     */
    private CountDownTimer timer;
    private String mcode;
    /**
     * The number as typed, without the dial code. The get-code click writes it and checkVerifyCode
     * writes it again; the network callbacks that follow read it.
     */
    private String phoneStr;
    /**
     * The plain password captured by checkCode. It is hashed for registerRequest but passed
     * unhashed to AccountManager.login.
     */
    private String passwordStr;
    /**
     * Turns true the first time getCode sends a request and never turns back; checkCode refuses to
     * register while it is false.
     */
    private boolean isGetCode = false;
    // set when this screen logs in the new account; only then does it react to event 10
    private boolean isLoginByMe;

    @Override
    public View setInitView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_register_by_phone, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run after super.onCreate so the layout exists: the binding's one-argument
        // constructor looks views up under the window's decor view, and every @BindView field
        // stays null until this call.
        ButterKnife.bind(this);
        mTitleTvCenter.setText(getString(R.string.app_name));
        mTitleTvLeft.setText(getString(R.string.cancel));
        mTitleTvLeft.setVisibility(View.VISIBLE);
        mTitleTvRight.setText(getString(R.string.login));
        mLogoutButton.setText(getString(R.string.register));
        mTitleTvRight.setVisibility(View.VISIBLE);
        // Keeps the default font on the password box while the transformation masks the typed
        // characters.
        mEdForLoginPwd.setTypeface(Typeface.DEFAULT);
        mEdForLoginPwd.setTransformationMethod(new PasswordTransformationMethod());
        // Counts down 60 s in 1 s steps. onFinish is the only place that makes the button
        // clickable again.
        timer = new CountDownTimer(1000 * 60, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division of the remaining milliseconds, e.g. 42500 ms shows "42S".
                // Clickability is set again on every tick.
                mGetCodeBtn.setText(millisUntilFinished / 1000 + "S");
                mGetCodeBtn.setClickable(false);
            }

            @Override
            public void onFinish() {
                mGetCodeBtn.setText(getString(R.string.String_get_code));
                mGetCodeBtn.setClickable(true);
            }
        };

        mEdForLoginPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Strips a leading zero so the number is entered without a trunk prefix. setText
                // fires this watcher again, so repeated zeros peel off one per pass: "007" becomes
                // "07" and then "7", and the last pass changes nothing.
                String string = mEdForLoginPhoneNumber.getText().toString();
                if (!TextUtils.isEmpty(string)) {
                    if (string.startsWith("0")) {
                        string = string.substring(1);
                        mEdForLoginPhoneNumber.setText(string);
                    }
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so after returning from ChooseCountryActivity the country label
        // and the "+" dial code show AccountManager's current values.
        CountryNumberUtils.setResetCountry(this);
        mTvForLoginLocation.setText(AccountManager.getInstance().userCountry);
        mTvForLoginInRl02.setText("+"+ AccountManager.getInstance().userNumber);
        // An invite key from the INSTALL_INFO JSON extra overwrites the invite field on each
        // resume, but only when the key is non-empty.
        String infoString = getIntent().getStringExtra("INSTALL_INFO");
        if (!TextUtils.isEmpty(infoString)) {
            Gson gson = new Gson();
            InstallBaseInfoBean infoBean = gson.fromJson(infoString, InstallBaseInfoBean.class);
            String inviteKey = infoBean.getInviteKey();
            if (!TextUtils.isEmpty(inviteKey)) {
                ed_invite_code.setText(inviteKey);
            }
        }
    }


    @Override
    @OnClick({R.id.title_tv_left, R.id.title_tv_right, R.id.rl_for_login_choose_location, R.id.getCodeBtn, R.id.logoutButton, R.id.ll_check_uer})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_tv_left:
                onBackPressed();
                break;
            case R.id.title_tv_right:
                toActivity(LoginByPhoneActivity.class);
                break;
            case R.id.rl_for_login_choose_location:
                toActivity(ChooseCountryActivity.class);
                break;
            case R.id.getCodeBtn:
                phoneStr = mEdForLoginPhoneNumber.getText().toString();
                // The number is checked against the selected dial code, parsed as an int, before
                // any network call. A failure shows one toast and sends no request.
                if (TextUtils.isEmpty(phoneStr) || !CountryNumberUtils.isNumberCurrect(Integer.valueOf(AccountManager.getInstance().userNumber), phoneStr)) {
                    mViewUtils.toast(getString(R.string.String_phone_error));
                    return;
                }
                // Reaches getCode only through the existence check, so no SMS is requested for a
                // number that already has an account.
                checkPhoneNumberIsExist();
                break;
            case R.id.logoutButton:
                // Registration starts with the server-side code check; register and its local
                // checks run only from that call's success callback.
                checkVerifyCode();
                break;
            case R.id.ll_check_uer:
                Intent intent = new Intent(this, EZWebActivity.class);
                intent.putExtra("EZWEB_TITLE", "用户协议");
                intent.putExtra("EZWEB_URL", Constants.getURL(0) + "hc/zh-cn/articles/360020651432-");
                startActivity(intent);
                break;
        }

    }

    //检测账号是否存在
    private void checkPhoneNumberIsExist() {
        BaseRequestBean requestBean = AccountManager.getInstance().getBaseRequestBean(this);
        AccountExistRequsetBean registerBean = new AccountExistRequsetBean();
        // The account key is the dial code followed by the number with no separator, e.g. "49" and
        // "15112345" give "4915112345". register builds the phone the same way.
        String account = AccountManager.getInstance().userNumber + phoneStr;
        registerBean.setAccount(account);
        registerBean.setAccountType(2);
        registerBean.setBaseRequest(requestBean);
        RetrofitFactory.getInstence(1).API()
                .userExistRequest(registerBean)
                .compose(setThread())
                .subscribe(new BaseObserver<AccountExistResultBean>() {
                    @Override
                    protected void onSuccess(AccountExistResultBean bean) throws Exception {
                        // A number that is not registered goes on to request a code; an existing
                        // one only shows a toast, and the timer does not start.
                        if (!bean.getResults().isExist()) {
                            getCode();
                        } else {
                            showCustomerToastSafly("账号已存在");
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        showCustomerToastSafly(e.getMessage());
                    }
                });
    }

    //检测短信验证码是否正确
    private void checkVerifyCode() {
        mcode = mEdForCode.getText().toString();
        // The phone is read from the field here and register() sends this same phoneStr, so the
        // account gets the number the code was checked for. The local checks in checkCode run only
        // after the server accepts the code.
        phoneStr = mEdForLoginPhoneNumber.getText().toString();
        RetrofitFactory.getInstence(1).API()
                .checkVerifyCode(AccountManager.getInstance().userNumber, phoneStr, mcode)
                .compose(setThread())
                .subscribe(new BaseObserver<CheckVerifyCodeResultBean>() {
                    @Override
                    protected void onSuccess(CheckVerifyCodeResultBean bean) throws Exception {
                        String msg = bean.getMsg();
                        // Only a successful check continues; otherwise the server's message is
                        // shown and nothing is sent.
                        if (bean.isSuccess()) {
                            register();
                        } else {
                            showCustomerToastSafly(msg);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        showCustomerToastSafly(e.getMessage());
                    }
                });
    }

    //获取验证码
    private void getCode() {
        // The flag is set and the countdown starts before the request returns, so the button locks
        // for 60 s and registration is allowed even if this request then fails.
        isGetCode = true;
        timer.start();
        RetrofitFactory.getInstence(0).API()
                .getRegisterVerifyCode(AccountManager.getInstance().userNumber, phoneStr, 1)
                .compose(setThread())
                .subscribe(new BaseObserver<VerCodeResultBean>() {
                    @Override
                    protected void onSuccess(VerCodeResultBean bean) throws Exception {
                        // Only a "failed" flag shows the server message; any other flag, including
                        // null, produces no feedback.
                        if ("failed".equals(bean.getFlag())) {
                            showCustomerToastSafly(bean.getMessage());
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        CustomToast.makeText(RegisterByPhoneActivity.this, "err", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //注册
    private void register() {
        // checkCode runs first and re-reads code, password and invite code from the fields. The
        // phone stays the one checkVerifyCode verified.
        if (checkCode() && checkEditText()) {
            BaseRequestBean requestBean = AccountManager.getInstance().getBaseRequestBean(this);
            RegisterReqBean registerBean = new RegisterReqBean();
            // The trimmed invite code is sent only when it is non-empty; otherwise the request
            // carries no invite key.
            String inviteCode = ed_invite_code.getText().toString().trim();
            if (!TextUtils.isEmpty(inviteCode)) {
                registerBean.setInviteKey(inviteCode);
            }
            registerBean.setAccountType(2);
            registerBean.setBaseRequest(requestBean);
            // The password is MD5-hashed, that hex is lowercased and hashed again, and the result
            // is lowercased. Only this digest goes into the registration request.
            String md5 = MD5Util.getMD5(passwordStr);
            String pwd = MD5Util.getMD5(md5.toLowerCase()).toLowerCase();
            registerBean.setPassword(pwd);
            String account = AccountManager.getInstance().userNumber + phoneStr;
            registerBean.setPhone(account);
            registerBean.setCountryCode(AccountManager.getInstance().mCountryCode);
            RetrofitFactory.getInstence(1).API()
                    .registerRequest(registerBean)
                    .compose(setThread())
                    .subscribe(new BaseObserver<RegisterResultBean>() {
                        @Override
                        protected void onSuccess(RegisterResultBean bean) throws Exception {
                            if (bean.isSuccess()) {
                                // The uin is stored and isLoginByMe is set before login starts, so
                                // the LOGIN_SUCCESS event that login may post is accepted by
                                // onEventMainThread.
                                AccountManager.getInstance().mUin = bean.getResults().getUin();
                                CustomToast.makeText(RegisterByPhoneActivity.this, "成功", Toast.LENGTH_SHORT).show();
                                isLoginByMe = true;
                                AccountManager.getInstance().login(2, phoneStr, passwordStr, AccountManager.getInstance().userNumber, RegisterByPhoneActivity.this);
                            } else {
                                // A failure with a null message shows no toast at all.
                                Object msg = bean.getMsg();
                                if (msg != null) {
                                    CustomToast.makeText(RegisterByPhoneActivity.this, "失败:" + msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            CustomToast.makeText(RegisterByPhoneActivity.this, "失败", Toast.LENGTH_SHORT).show();

                        }

                    });
        }
    }

    /**
     * Also refreshes mcode, passwordStr and invCode from the fields. The checks run in a fixed
     * order and stop at the first failure with a single toast: code requested, code present,
     * password present, password passes StringUtils.isLetterDigit, invite code present.
     */
    public boolean checkCode() {
        mcode = mEdForCode.getText().toString();
        passwordStr = mEdForLoginPwd.getText().toString();
        invCode = ed_invite_code.getText().toString();
        if (!isGetCode) {
            mViewUtils.toast(getString(R.string.String_please_get_code));
            return false;
        }
        if (TextUtils.isEmpty(mcode)) {
            mViewUtils.toast(getString(R.string.enter_code));
            return false;
        }
        if (TextUtils.isEmpty(passwordStr)) {
            mViewUtils.toast(getString(R.string.password_empty));
            return false;
        }
        if (!StringUtils.isLetterDigit(passwordStr)) {
            mViewUtils.toast(getString(R.string.str_rg_note_pwd));
            return false;
        }
        if (TextUtils.isEmpty(invCode)) {
            mViewUtils.toast(getString(R.string.str_rg_note_invcode));
            return false;
        }
        return true;
    }

    /**
     * Runs only when checkCode has passed, because the && in register short-circuits. It re-reads
     * the phone and password fields and rejects either one if empty.
     */
    public boolean checkEditText() {
        String nameStr = mEdForLoginPhoneNumber.getText().toString();
        if (TextUtils.isEmpty(nameStr)) {
            mViewUtils.toast(getString(R.string.please_enter_phone_number));
            return false;
        }
        String passWordStr = mEdForLoginPwd.getText().toString();
        if (TextUtils.isEmpty(passWordStr)) {
            mViewUtils.toast(getString(R.string.enter_password));
            return false;
        }
        return true;
    }

    /**
     * Reacts only to LOGIN_SUCCESS after this screen started the login itself. isFirstLogin equal
     * to 0 leads to FirstGenderActivity and any other value to MainActivity, and then this screen
     * finishes.
     */
    @Override
    public void onEventMainThread(BusEvent event) {
        super.onEventMainThread(event);
        if (event.getType() == BusEvent.LOGIN_SUCCESS && isLoginByMe) {
            mViewUtils.toast(getString(R.string.login_success));
            if (AccountManager.getInstance().isFirstLogin == 0) {
                toActivity(FirstGenderActivity.class);
            } else {
                toActivity(MainActivity.class);
            }
            finish();
        }
    }
}
