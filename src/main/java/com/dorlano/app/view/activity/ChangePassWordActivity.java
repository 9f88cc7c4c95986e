/*
 * Builds the screen from its layout, checks the three fields on a button click, and sends a
 * ChangePWDBean through RetrofitFactory's API only when every check passes. The reply decides
 * between closing the screen and showing the server's message.
 */
package com.dorlano.app.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.base.BaseObserver;
import com.dorlano.app.base.BaseResultSSOBean;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.bean.ChangePWDBean;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.utils.MD5Util;
import com.dorlano.app.utils.StringUtils;
import com.dorlano.app.view.custview.TitleBarView;

/**
 * Change password: old password, new password (login rule) twice, then the account service's
 * passwd call. Both passwords are hashed as for login.
 */
public class ChangePassWordActivity extends BaseActivity {

    private EditText ed_old_pwd;
    private EditText ed_new_pwd;
    private EditText ed_confirm_pwd;

    @Override
    public View setInitView() {
        return View.inflate(this, R.layout.activity_change_pass_word, null);
    }

    @Override
    public void initView() {
        TitleBarView title = (TitleBarView) findViewById(R.id.change_pwd_title);
        title.setTitleText(getString(R.string.change_password));
        // The back arrow and the button both report to onClick below.
        title.getIv_in_title_back().setOnClickListener(this);
        ed_old_pwd = (EditText) findViewById(R.id.ed_old_pwd);
        ed_new_pwd = (EditText) findViewById(R.id.ed_new_pwd);
        ed_confirm_pwd = (EditText) findViewById(R.id.ed_confirm_pwd);
        findViewById(R.id.btn_change_pwd).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handling runs before the button check.
        super.onClick(v);
        if (v.getId() == R.id.btn_change_pwd) {
            String oldPwd = ed_old_pwd.getText().toString();
            String newPwd = ed_new_pwd.getText().toString();
            // Checks run in order: both fields filled, new password follows the rule, confirmation
            // matches. Only the first failure is shown. The old password is only checked for being
            // non-empty.
            if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
                mViewUtils.toast(getString(R.string.password_empty));
            } else if (!StringUtils.isLetterDigit(newPwd)) {
                mViewUtils.toast(getString(R.string.str_rg_note_pwd));
            } else if (!newPwd.equals(ed_confirm_pwd.getText().toString())) {
                mViewUtils.toast(getString(R.string.password_not_same));
            } else {
                changePassword(oldPwd, newPwd);
            }
        }
    }

    private void changePassword(String oldPwd, String newPwd) {
        ChangePWDBean bean = new ChangePWDBean();
        // Base request data and the user id come from AccountManager's current account.
        bean.setBaseRequest(AccountManager.getInstance().getBaseRequestBean(this));
        bean.setUin(AccountManager.getInstance().mUin);
        // Both values go out as passwordHash output, so neither raw password is put in the bean.
        bean.setOldPassword(MD5Util.passwordHash(oldPwd));
        bean.setNewPassword(MD5Util.passwordHash(newPwd));
        RetrofitFactory.getInstence(1).API()
                .changePWD(bean)
                .compose(this.<BaseResultSSOBean>setThread())
                .subscribe(new BaseObserver<BaseResultSSOBean>() {
                    @Override
                    protected void onSuccess(BaseResultSSOBean resultBean) throws Exception {
                        if (resultBean.isSuccess()) {
                            showCustomerToastSafly(getString(R.string.change_password_success));
                            finish();
                        } else {
                            // On a rejected change the server's message is shown and the screen
                            // stays open for another try.
                            showCustomerToastSafly(resultBean.getMsg());
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        // Network and other errors are shown as their message; the screen stays
                        // open.
                        showCustomerToastSafly(e.getMessage());
                    }
                });
    }
}
