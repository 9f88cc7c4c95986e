/*
 * Shows the phone numbers passed in the "phone_list" extra as a tappable list, and once the invite
 * text has been fetched, opens a message composer addressed to the tapped number with that text as
 * the body. The invite request starts in initView, and its result is stored in a field that the
 * tap handler reads. Taps that arrive before a successful response only show a toast and leave the
 * screen open.
 */
package com.dorlano.app.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.base.BaseObserver;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.bean.InviteInfoResultBean;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.view.custview.TitleBarView;

import java.util.ArrayList;

/**
 * Lets the user pick one of a contact's numbers ("phone_list") and opens the SMS app with the
 * invite text, as InviteFriendActivity does for a single number.
 */
public class ChooseUserPhoneActivity extends BaseActivity {

    /**
     * Never null after initView, because a missing extra becomes an empty list; the same list
     * backs the adapter.
     */
    private ArrayList<String> mPhoneList;
    /**
     * Stays null until the invite request succeeds, and it is the only thing the tap handler
     * checks before sending.
     */
    private InviteInfoResultBean mInviteInfoResultBean;

    @Override
    public View setInitView() {
        return View.inflate(this, R.layout.activity_choose_user_phone, null);
    }

    @Override
    public void initView() {
        TitleBarView title = (TitleBarView) findViewById(R.id.choose_phone_title);
        title.setTitleText(getString(R.string.choose_phone));
        title.getIv_in_title_back().setOnClickListener(this);
        mPhoneList = getIntent().getStringArrayListExtra("phone_list");
        // Without this fallback the adapter below would be built on null.
        if (mPhoneList == null) {
            mPhoneList = new ArrayList<>();
        }
        ListView lv_phone = (ListView) findViewById(R.id.lv_phone);
        lv_phone.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mPhoneList));
        lv_phone.setOnItemClickListener(this);
        initData();
    }

    private void initData() {
        // The user id is sent as text by appending it to an empty string.
        RetrofitFactory.getInstence(0)
                .API().inviteInfo(AccountManager.getInstance().mUin + "", "zh_CN")
                .compose(this.<InviteInfoResultBean>setThread())
                .subscribe(new BaseObserver<InviteInfoResultBean>() {
                    @Override
                    protected void onSuccess(InviteInfoResultBean inviteInfoResultBean) throws Exception {
                        mInviteInfoResultBean = inviteInfoResultBean;
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        // On failure the field stays null, so every later tap keeps showing the
                        // wait toast.
                        ChooseUserPhoneActivity.this.showCustomerToastSafly("err" + e.getMessage());
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Covers three cases: a request still pending, a request that failed, and a response that
        // has no data part.
        if (mInviteInfoResultBean == null || mInviteInfoResultBean.data == null) {
            showCustomerToastSafly("正在获取邀请信息，请稍后");
            return;
        }
        // position indexes mPhoneList directly because the adapter was built on that same list.
        Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mPhoneList.get(position)));
        it.putExtra("sms_body", mInviteInfoResultBean.data.inviteDesc + "：" + mInviteInfoResultBean.data.inviteUrl);
        startActivity(it);
        // Finishing right after starting the composer means only one number is used per visit.
        finish();
    }
}
