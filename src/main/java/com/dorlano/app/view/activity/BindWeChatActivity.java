/*
 * Lets the user enter and save a WeChat number for the current account. The field starts with the
 * code cached in AccountManager. Saving with an empty field shows a toast and sends nothing. A
 * non-empty value goes to the bindWechat endpoint with the account uin. On success the value is
 * written back to AccountManager, a CHANGE_WX_CODE event is posted on the default EventBus, and
 * the screen closes.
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
import com.dorlano.app.view.custview.TitleBarView;

import de.greenrobot.event.EventBus;

public class BindWeChatActivity extends BaseActivity {


    @BindView(R.id.bind_wx_title)
    TitleBarView mBindWxTitle;
    @BindView(R.id.ed_wx_number)
    EditText mEdWxNumber;
    @BindView(R.id.btn_save)
    Button mBtnSave;

    @Override
    public View setInitView() {
        return View.inflate(this, R.layout.activity_bind_we_chat,null);
    }

    @Override
    public void initView() {
        // The back icon reports to this activity's onClick, whose super call handles it.
        mBindWxTitle.setTitleText("微信号");
        mBindWxTitle.getIv_in_title_back().setOnClickListener(this);
        String wxCode = AccountManager.getInstance().getmWxCode();
        // An empty or missing cached code leaves the field as laid out, so the user types from
        // scratch.
        if (!TextUtils.isEmpty(wxCode)){
            mEdWxNumber.setText(wxCode);
        }
    }

    /**
     * The save button is wired here through the annotation binding, not through a listener set in
     * initView.
     */
    @OnClick(R.id.btn_save)
    @Override
    public void onClick(View v) {
        // The super call comes first so shared handling, such as the title back icon, still runs.
        super.onClick(v);
        if (v.getId()==R.id.btn_save){
            final String edit = mEdWxNumber.getText().toString();
            // The raw text is not trimmed, so input of only spaces passes this check and is sent.
            if (TextUtils.isEmpty(edit)){
                showCustomerToastSafly("请输入微信号!");
            }else {
                //请求接口
             bindWxRequest(edit);
            }

        }
    }

    private void bindWxRequest(final String edit) {
        // The numeric uin is turned into a string by concatenating it with an empty string.
        RetrofitFactory.getInstence(0).API()
                .bindWechat(AccountManager.getInstance().mUin+"",edit)
                .compose(this.<BaseResponseBean>setThread())
                .subscribe(new BaseObserver<BaseResponseBean>() {
                    @Override
                    protected void onSuccess(BaseResponseBean baseResponseBean) throws Exception {

                        showCustomerToastSafly("成功");
                        // The cache is updated before the event is posted, so account state
                        // already holds the new code when the event goes out.
                        AccountManager.getInstance().setmWxCode(edit);
                        sendEventBus(edit);
                        finish();
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        // Network and server failures both show the throwable's message after an
                        // "err" prefix, and the screen stays open.
                        showCustomerToastSafly("err"+e.getMessage());
                    }
                });
    }

    private void sendEventBus(String mWxNumber) {
        BusEvent busEvent = new BusEvent(BusEvent.CHANGE_WX_CODE, mWxNumber);
        EventBus.getDefault().post(busEvent);
    }
}
