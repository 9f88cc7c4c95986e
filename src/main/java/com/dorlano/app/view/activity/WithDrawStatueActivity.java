/*
 * Displays the result of a withdrawal application passed in by WithDrawActivity: apply time,
 * estimated time, amount, cash mode and account. The back button posts a GO_HOME_PAGE event on
 * EventBus.
 */
package com.dorlano.app.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.base.BusEvent;
import com.dorlano.app.bean.AppleWithDrawResultBean;
import com.dorlano.app.view.custview.TitleBarView;

import de.greenrobot.event.EventBus;

public class WithDrawStatueActivity extends BaseActivity {

	/**
	 * Intent extra key for the Serializable result bean; WithDrawActivity writes it and initData
	 * reads it.
	 */
	public static final String KEY_DATA = "KEY_DATA";
	@BindView(R.id.title)
	TitleBarView mTitle;
	@BindView(R.id.tv_applytime)
	TextView mTvApplytime;
	@BindView(R.id.tv_estime)
	TextView mTvEstime;
	@BindView(R.id.tv_amount)
	TextView mTvAmount;
	@BindView(R.id.tv_type)
	TextView mTvType;
	@BindView(R.id.tv_account)
	TextView mTvAccount;
	@BindView(R.id.btn_back)
	Button mBtnBack;

	@Override
	public View setInitView() {
		return View.inflate(this,R.layout.activity_with_draw_statue,null);
	}

	@Override
	public void initView() {
		mTitle.setTitleText("提现");
		mTitle.getIv_in_title_back().setOnClickListener(this);
		//显示提现结果
		initData();
	}

	private void initData() {
		// The extra must be present: without it getSerializableExtra yields null and the first
		// getData call throws.
		AppleWithDrawResultBean withDrawResultBean = (AppleWithDrawResultBean) getIntent().getSerializableExtra(KEY_DATA);
		mTvApplytime.setText(withDrawResultBean.getData().getCreateTime());
		mTvEstime.setText(withDrawResultBean.getData().getEstimateTime());
		mTvAmount.setText(withDrawResultBean.getData().getAmount());
		mTvType.setText(withDrawResultBean.getData().getCashMode());
		mTvAccount.setText(withDrawResultBean.getData().getCashAccount());

	}

	@Override
	@OnClick(R.id.btn_back)
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_back:
				// The event carries no payload; whoever subscribes to it handles the navigation
				// home.
				EventBus.getDefault().post(new BusEvent(BusEvent.GO_HOME_PAGE,null));
				break;
		}
	}
}
