/*
 * Lets the user enter an invite code and bind it to the account. Save checks for non-empty input
 * and opens a confirm dialog whose buttons call back into this activity's onClick. The positive
 * button sends the bind request with the code captured when Save was pressed. When the reply flag
 * is "success", the screen finishes and posts BIND_CODE_COMPLETE; otherwise it shows the flag and
 * message in a toast.
 */
package com.dorlano.app.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.base.BaseObserver;
import com.dorlano.app.base.BaseResponseBean;
import com.dorlano.app.base.BusEvent;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.view.custview.AlertDialog;
import com.dorlano.app.view.custview.TitleBarView;

import de.greenrobot.event.EventBus;

public class BindCodeActivity extends BaseActivity {
    @BindView(R.id.bind_code_title)
    TitleBarView mBindCodeTitle;
    @BindView(R.id.ed_wx_number)
    EditText mEdWxNumber;
    @BindView(R.id.btn_save)
    Button mBtnSave;

    /**
     * Set when Save is pressed and read when the dialog's positive button fires. Editing the field
     * after the dialog opens does not change what gets sent.
     */
    private String mCode;
    private AlertDialog myDialog;


    @Override
    public void initView() {
        mBindCodeTitle.setTitleText("绑定邀请码");
        // The back icon is routed to this activity's onClick, which passes every view to
        // super.onClick before its own switch.
        mBindCodeTitle.getIv_in_title_back().setOnClickListener(this);
    }

    @Override
    public View setInitView() {
        return View.inflate(this, R.layout.activity_bind_code, null);
    }

    @OnClick(R.id.btn_save)
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_save:
                mCode = mEdWxNumber.getText().toString();
                // Empty input shows a toast and opens no dialog, so bindCodeRequest is never
                // reached with an empty code from this path.
                if(TextUtils.isEmpty(mCode)){
                    this.showCustomerToastSafly("请输入邀请码!");
                }else{
                    showCodeAlertDialog();

                }
                break;
            // The positive button of the confirm dialog arrives here because showCodeAlertDialog
            // registers this activity as its listener.
            case R.id.btn_pos:
                bindCodeRequest(mCode);
                break;
            default:
                break;
        }

    }

    private void showCodeAlertDialog() {
        String btnPos = getString(R.string.confirm);
        String btnNga = getString(R.string.str_cancle);
        // The dialog warns that the code cannot be changed after binding. It is cancelable, so
        // dismissing it sends nothing.
        myDialog = new AlertDialog(this)
                .builder(0.6f);
        myDialog.setGone()
                .setMsg("邀请码绑定后不可修改")
                .setWidthPx(0.8)
                .setPositiveButton(btnPos, BindCodeActivity.this)
                .setNegativeButton(btnNga, BindCodeActivity.this)
                .setCancelable(true)
                .show();
    }

    private void bindCodeRequest(final String bindCode) {
        RetrofitFactory.getInstence(0)
                .API()
                .bindInviteKey(String.valueOf(AccountManager.getInstance().mUin),bindCode)
                .compose(this.<BaseResponseBean>setThread())
                .subscribe(new BaseObserver<BaseResponseBean>() {

                    @Override
                    protected void onSuccess(BaseResponseBean baseResponseBean) throws Exception {
                        String flag = baseResponseBean.getFlag();
                        // Only an exact "success" flag counts as bound. Any other value, including
                        // null, falls to the toast with the flag and message.
                        if("success".equals(flag)){
                            BindCodeActivity.this.showCustomerToastSafly("成功绑定");
                            finish();
                            // finish only schedules the close, so the event is still posted
                            // afterwards and AccountSettingActivity hides its invite-code row.
                            EventBus.getDefault().post(new BusEvent(BusEvent.BIND_CODE_COMPLETE, true));
                        }else{
                            BindCodeActivity.this.showCustomerToastSafly(flag + baseResponseBean.getMessage());
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        BindCodeActivity.this.showCustomerToastSafly("err:"+e.getMessage());
                    }
                });
    }
}
