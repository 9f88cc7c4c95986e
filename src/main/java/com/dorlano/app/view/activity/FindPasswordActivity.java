/*
 * Runs a two-step SMS password reset. Tapping the get-code button checks the phone against the
 * selected area code, starts a 60-second countdown and requests a code. The submit button
 * validates the inputs, asks the server to verify the code and, only if that succeeds, sends a
 * reset request with the hashed new password. The phone read at get-code time is kept in a field
 * and reused by both later calls, and a flag set by the code request gates submission. onResume
 * refreshes the shown area code, since the country is chosen in another screen.
 */
package com.dorlano.app.view.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.base.BaseObserver;
import com.dorlano.app.base.BaseResultSSOBean;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.bean.CheckVerifyCodeResultBean;
import com.dorlano.app.bean.ResetPWDReqBean;
import com.dorlano.app.bean.VerCodeResultBean;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.utils.CountryNumberUtils;
import com.dorlano.app.utils.MD5Util;
import com.dorlano.app.utils.StringUtils;

/**
 * Password reset by SMS: "get code" sends a reset code (type 2) to area code + phone, the submit
 * button verifies the code and sets the new password through the account service.
 */
public class FindPasswordActivity extends BaseActivity {

    TextView mTitleTvLeft;
    TextView mTitleTvCenter;
    TextView mTitleTvRight;
    TextView mTvForLoginInRl01;
    TextView mTvForLoginLocation;
    RelativeLayout mRlForLoginChooseLocation;
    TextView mTvForLoginInRl02;
    EditText mEdForLoginPhoneNumber;
    TextView mTvForLoginInRl03;
    Button mGetCodeBtn;
    EditText mEdForCode;
    EditText mEdForLoginPwd;
    Button mLogoutButton;

    /**
     * Created in initView and cancelled in onDestroy; it runs 60 000 ms in total and ticks every
     * 1000 ms.
     */
    private CountDownTimer timer;
    /**
     * Set only when get-code is tapped, then reused for verification and inside the reset account,
     * so editing the phone field after requesting a code has no effect on those calls.
     */
    private String phoneStr;
    /**
     * True from the moment a code is requested until that request fails, and checkInput refuses to
     * submit while it is false. It is not cleared after a successful send, so retries do not need
     * a new code.
     */
    private boolean isGetCode = false;

    @Override
    public View setInitView() {
        return View.inflate(this, R.layout.activity_find_password, null);
    }

    @Override
    public void initView() {
        mTitleTvCenter.setText(getString(R.string.find_password));
        mTitleTvLeft.setText(getString(R.string.cancel));
        mTitleTvRight.setText(getString(R.string.login));
        mLogoutButton.setText(getString(R.string.reset_password));
        timer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction: with 42 500 ms left the button reads "42S".
                mGetCodeBtn.setText(millisUntilFinished / 1000 + "S");
                // Disabling happens on each tick rather than at start, so the button stays
                // unclickable from the first tick until onFinish.
                mGetCodeBtn.setClickable(false);
            }

            @Override
            public void onFinish() {
                mGetCodeBtn.setText(getString(R.string.String_get_code));
                mGetCodeBtn.setClickable(true);
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so a country picked in ChooseCountryActivity is
        // shown here.
        CountryNumberUtils.setResetCountry(this);
        mTvForLoginLocation.setText(AccountManager.getInstance().userCountry);
        // userNumber holds the area code; a value of 86 is shown as "+86".
        mTvForLoginInRl02.setText("+" + AccountManager.getInstance().userNumber);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_tv_left:
                onBackPressed();
                break;
            case R.id.title_tv_right:
                finish();
                break;
            case R.id.rl_for_login_choose_location:
                toActivity(ChooseCountryActivity.class);
                break;
            case R.id.getCodeBtn:
                phoneStr = mEdForLoginPhoneNumber.getText().toString().trim();
                // The area code is parsed to an int for the per-country number check, and an empty
                // phone is rejected before that check runs.
                if (TextUtils.isEmpty(phoneStr) || !CountryNumberUtils.isNumberCurrect(Integer.valueOf(AccountManager.getInstance().userNumber), phoneStr)) {
                    mViewUtils.toast(getString(R.string.String_phone_error));
                    return;
                }
                getCode();
                break;
            case R.id.logoutButton:
                if (checkInput()) {
                    checkVerifyCode();
                }
                break;
        }
    }

    private void getCode() {
        // The flag and countdown are set before the request goes out, so any failure path has to
        // undo both, which stopCountDown does.
        isGetCode = true;
        timer.start();
        RetrofitFactory.getInstence(0).API()
                .getRegisterVerifyCode(AccountManager.getInstance().userNumber, phoneStr, 2)
                .compose(this.<VerCodeResultBean>setThread())
                .subscribe(new BaseObserver<VerCodeResultBean>() {
                    @Override
                    protected void onSuccess(VerCodeResultBean bean) throws Exception {
                        // A reply whose flag is not "success" is handled like a failure: the
                        // countdown is reset and the server's message is shown.
                        if (!"success".equals(bean.getFlag())) {
                            stopCountDown();
                            showCustomerToastSafly(bean.getMessage());
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        stopCountDown();
                        showCustomerToastSafly(e.getMessage());
                    }
                });
    }

    private void stopCountDown() {
        // Clearing the flag forces a new code request before submission is allowed again.
        isGetCode = false;
        timer.cancel();
        // Calling onFinish directly after cancel restores the button text and clickability, which
        // cancel alone does not do.
        timer.onFinish();
    }

    /**
     * The checks run in order, and the first one that fails shows its toast and returns false. The
     * order is: a code was requested, a code was entered, the password is non-empty, and the
     * password passes isLetterDigit. Unlike the code, the password is not trimmed.
     */
    private boolean checkInput() {
        if (!isGetCode) {
            mViewUtils.toast(getString(R.string.String_please_get_code));
            return false;
        }
        if (TextUtils.isEmpty(mEdForCode.getText().toString().trim())) {
            mViewUtils.toast(getString(R.string.enter_code));
            return false;
        }
        String pwd = mEdForLoginPwd.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            mViewUtils.toast(getString(R.string.password_empty));
            return false;
        }
        if (!StringUtils.isLetterDigit(pwd)) {
            mViewUtils.toast(getString(R.string.str_rg_note_pwd));
            return false;
        }
        return true;
    }

    // The code is checked for the phone it was sent to, not for whatever the field holds now.
    private void checkVerifyCode() {
        // The trimmed code is captured once and handed to resetPassword, so the value that was
        // verified is the same value sent with the reset.
        final String code = mEdForCode.getText().toString().trim();
        RetrofitFactory.getInstence(1).API()
                .checkVerifyCode(AccountManager.getInstance().userNumber, phoneStr, code)
                .compose(this.<CheckVerifyCodeResultBean>setThread())
                .subscribe(new BaseObserver<CheckVerifyCodeResultBean>() {
                    @Override
                    protected void onSuccess(CheckVerifyCodeResultBean bean) throws Exception {
                        if (bean.isSuccess()) {
                            // The reset is chained inside the success callback, so it only runs
                            // after verification passes.
                            resetPassword(code);
                        } else {
                            showCustomerToastSafly(bean.getMsg());
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        showCustomerToastSafly(e.getMessage());
                    }
                });
    }

    private void resetPassword(String code) {
        ResetPWDReqBean reqBean = new ResetPWDReqBean();
        reqBean.setBaseRequest(AccountManager.getInstance().getBaseRequestBean(this));
        // The account is the area code followed by the phone, so "86" and "5550100" give
        // "865550100".
        reqBean.setAccount(AccountManager.getInstance().userNumber + phoneStr);
        reqBean.setAccountType(AccountManager.TYPE_PHONE);
        // The plain password is read from the field again here, so it is the field's content when
        // verification succeeds. Only its passwordHash result is sent.
        reqBean.setPassword(MD5Util.passwordHash(mEdForLoginPwd.getText().toString()));
        reqBean.setCode(code);
        RetrofitFactory.getInstence(1).API()
                .passwdReset(reqBean)
                .compose(this.<BaseResultSSOBean>setThread())
                .subscribe(new BaseObserver<BaseResultSSOBean>() {
                    @Override
                    protected void onSuccess(BaseResultSSOBean bean) throws Exception {
                        if (bean.isSuccess()) {
                            showCustomerToastSafly(getString(R.string.reset_password_success));
                            // Only a successful reset closes the screen; a server-side failure
                            // keeps the inputs for another attempt.
                            finish();
                        } else {
                            showCustomerToastSafly(bean.getMsg());
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        showCustomerToastSafly(e.getMessage());
                    }
                });
    }
}
