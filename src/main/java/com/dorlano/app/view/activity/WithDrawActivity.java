/*
 * Lets the user turn points into a cash withdrawal paid out to WeChat. initView requests the
 * user's point info, which fills the balance labels and a four-column grid of withdrawal tiers.
 * The withdraw button checks the chosen tier against the minimum amount, the fee and the point
 * balance, then sends a WeChat authorisation request. A BIND_WX_REQUEST bus event opens a dialog
 * that either asks the user to bind WeChat or, once the WeChat profile is loaded, asks them to
 * confirm. The R.id.btn_pos click runs bindWx or appleWithDraw depending on whether openId is
 * empty, and a successful application opens WithDrawStatueActivity with the server result.
 */
package com.dorlano.app.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.base.BaseObserver;
import com.dorlano.app.base.BusEvent;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.base.SysApplication;
import com.dorlano.app.bean.AppleWithDrawResultBean;
import com.dorlano.app.bean.BindWxResultBean;
import com.dorlano.app.bean.GetWxInfoResultBean;
import com.dorlano.app.bean.MyPointInfoResultBean;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.view.adapter.WhitDrawRvAdapter;
import com.dorlano.app.view.custview.AlertDialog;
import com.dorlano.app.view.custview.CustomDialog;
import com.dorlano.app.view.custview.TitleBarView;
import com.dorlano.app.view.custview.WithDrawIdetailDecoration;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WithDrawActivity extends BaseActivity {

	@BindView(R.id.title_withdraw)
	TitleBarView titleWithdraw;
	@BindView(R.id.tv_cash_withdraw)
	TextView tvCashWithdraw;
	@BindView(R.id.tv_point_withdraw)
	TextView tvPointWithdraw;
	@BindView(R.id.check_type_withdraw)
	AppCompatCheckBox checkTypeWithdraw;
	@BindView(R.id.rl_type_wx_withdraw)
	RelativeLayout rlTypeWxWithdraw;
	@BindView(R.id.rcv_withdraw)
	RecyclerView rcvWithdraw;
	@BindView(R.id.btn_withdraw)
	Button btnWithdraw;
	/**
	 * Created anew on each successful point-info load; it holds the selected tier position that
	 * both the withdraw check and appleWithDraw read.
	 */
	private WhitDrawRvAdapter mWhitDrawRvAdapter;
	/**
	 * Tier list shared by the adapter and both click paths; it is created lazily and only appended
	 * to, so adapter positions index into this same list.
	 */
	private List<MyPointInfoResultBean.DataBean.WithdrawListBean> withdrawList;
	/**
	 * Point balance kept as a string; the withdraw check parses it with Integer.valueOf, so a
	 * non-integer value throws NumberFormatException there.
	 */
	private String customerPoint;
	/**
	 * Null until the first point-info response arrives; the withdraw button returns early while it
	 * is null.
	 */
	private MyPointInfoResultBean mMyPointInfoResultBean;
	/**
	 * Empty or null means no WeChat account is bound, and both the bus event and the btn_pos click
	 * branch on it; getWxUserInfo sets it from AccountManager.
	 */
	private String openId;
	private AlertDialog myDialog;
	/**
	 * Avatar URL and, on the next lines, the nickname from the WeChat profile; showDialog(true)
	 * shows both.
	 */
	private String headimgurl;
	private String nickname;
	private CustomDialog.Builder dialog;
	@BindView(R.id.tv_min_ammount)
	TextView tv_min_ammount;
	@BindView(R.id.tv_wd_fee)
	TextView tv_wd_fee;

	@Override
	public View setInitView() {
		return View.inflate(this,R.layout.activity_with_draw,null);
	}

	@Override
	public void initView() {
		//设置recyclerview参数
		rcvWithdraw.setLayoutManager(new GridLayoutManager(this,4));
		rcvWithdraw.addItemDecoration(new WithDrawIdetailDecoration());
		//设置标题
		titleWithdraw.setTitleText("提现");
		// The back icon and the right-hand title text both report to onClick, where the right-hand
		// text opens the history screen.
		titleWithdraw.getIv_in_title_back().setOnClickListener(this);
		TextView tv_in_title_right = titleWithdraw.getTv_in_title_right();
		tv_in_title_right.setText("提现历史");
		tv_in_title_right.setOnClickListener(this);
		//设置多选框默认选中
		checkTypeWithdraw.setChecked(true);
		//获取提现信息
		initData();
	}

	private void initData() {
		  // Fetches point info for the signed-in uin in CNY. On success it stores the response,
		  // appends the tiers, shows the cash and point balances and builds a fresh adapter. A
		  // failure only shows a toast and leaves mMyPointInfoResultBean null, so the withdraw
		  // button stays inert.
		  RetrofitFactory.getInstence(0).API()
				 .myPointInfo(String.valueOf(AccountManager.getInstance().mUin), "CNY")
				.compose(setThread())
				.subscribe(new BaseObserver<MyPointInfoResultBean>() {
					@Override
					protected void onSuccess(MyPointInfoResultBean myPointInfoResultBean) throws Exception {
						if (withdrawList == null){
							withdrawList = new ArrayList<>();
						}
						mMyPointInfoResultBean = myPointInfoResultBean;
						withdrawList.addAll(myPointInfoResultBean.getData().getWithdrawList());
						tvCashWithdraw.setText(myPointInfoResultBean.getData().getCashAmount());
						customerPoint = myPointInfoResultBean.getData().getCustomerPoint();
						tvPointWithdraw.setText(customerPoint);
						// Tapping a tier records its position in the adapter and redraws the whole
						// grid to show the new selection.
						mWhitDrawRvAdapter = new WhitDrawRvAdapter(WithDrawActivity.this,withdrawList,new WhitDrawRvAdapter.onWithDrawItemClickListener() {
							@Override
							public void onWDItemClick(int position) {
								mWhitDrawRvAdapter.setPositionClicked(position);
								mWhitDrawRvAdapter.notifyDataSetChanged();
							}
						});
						rcvWithdraw.setAdapter(mWhitDrawRvAdapter);
						//是否绑定的标志
						openId = myPointInfoResultBean.getData().getOpenId();
						//最小提现金额
						String minLabel = getString(R.string.str_wd_min);
						String minAmount = myPointInfoResultBean.getData().getMinAmount();
						// The amount is wrapped in a font tag so that Html.fromHtml colours it
						// while the label stays plain.
						String minAmountHtml = "<font color=\"#00ACBA\">"+minAmount+"</font>";
						tv_min_ammount.setText(Html.fromHtml(minLabel+minAmountHtml));
						//手续费
						tv_wd_fee.setText(myPointInfoResultBean.getData().getServerCharge());
					}
					@Override
					protected void onFailure(Throwable throwable, boolean isNetWorkError) throws Exception {
						showCustomerToastSafly("err:"+throwable.getMessage());
					}
				});

	}


	@Override
	@OnClick({R.id.rl_type_wx_withdraw, R.id.btn_withdraw})
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_in_title_right:
				startDDMActivity(WithDrawListActivity.class,true);
				break;
			case R.id.rl_type_wx_withdraw:
				break;
			// The dialog buttons from showDialog use this activity as their listener. This case
			// binds WeChat when there is no binding and otherwise submits the application.
			case R.id.btn_pos:
				if (TextUtils.isEmpty(openId)){
					bindWx();
				}else{
					appleWithDraw();
				}
				break;
			case R.id.btn_withdraw:
				//提现信息未加载完成时不处理
				if (mMyPointInfoResultBean == null) return;
				//可提现
				boolean canWithdraw = true;
				// The selected tier; both point values are parsed to integers here, before any
				// amount check runs.
				int mItemIndex = mWhitDrawRvAdapter.getClickedPosition();
				MyPointInfoResultBean.DataBean.WithdrawListBean  item = withdrawList.get(mItemIndex);
				String point = item.getPoint();
				Integer total = Integer.valueOf(customerPoint);
				Integer withD = Integer.valueOf(point);
				//判断用户是否符合可提现金额大于最小提现金额，判断申请提现金额大于最小提现金额
				String minAmount = mMyPointInfoResultBean.getData().getMinAmount();
				// Only the second space-separated token is used as the number, e.g. "¥ 10" gives
				// "10". A value without a space skips every check, and the click then does
				// nothing.
				String[] split = minAmount.split(" ");
				if (split.length > 1){
					minAmount = split[1];
					String amount = item.getAmount();
					BigDecimal bdMAmount = new BigDecimal(minAmount);
					BigDecimal bdAmount = new BigDecimal(amount);
					//剩余提现金额
					float remainAmount = bdAmount.subtract(bdMAmount).floatValue();
					if (remainAmount < 0){
						showCustomerToastSafly("最低提现金额为："+mMyPointInfoResultBean.getData().getMinAmount());
					}else{
						String serverCharge = mMyPointInfoResultBean.getData().getServerCharge();
						//手续费，取空格后的金额部分
						String[] sC = serverCharge.split(" ");
						int length = sC.length;
						// The fee string is split the same way; if it has no second token, nothing
						// further happens.
						if (length > 1){
							serverCharge = sC[1];
							BigDecimal serverChargebD = new BigDecimal(serverCharge);
							// Float.toString keeps the short decimal form (40.0f becomes "40.0"),
							// so BigDecimal does not pick up binary float digits. Then afterFee = 40.0 -
							// 2.00 = 38.0. In effect the tier must cover the minimum plus the fee,
							// e.g. 50 >= 12.
							BigDecimal withdrawAmountBD = new BigDecimal(Float.toString(remainAmount));
							float afterFee = withdrawAmountBD.subtract(serverChargebD).floatValue();
							if (afterFee < 0){
								showCustomerToastSafly("最低提现金额为："+mMyPointInfoResultBean.getData().getMinAmount());
							}else{
								// Example: a balance of 500 and a tier cost of 300 leave 200, so
								// the flow goes on to authorisation; a balance of 200 against 300
								// gives -100 and the shortage toast.
								int pointsLeft = total - withD;
								if (pointsLeft < 0){
									canWithdraw = false;
								}
								if (canWithdraw){
										// This only sends the WeChat auth request; nothing is
										// submitted to the server at this step.
										checkWxInfo();
								}else{
									showCustomerToastSafly("可提现积分不足");
								}
							}
						}
					}
				}
				break;
		}
	}

	private void checkWxInfo() {
		wxLogin();
	}

	/**
	 * 微信登陆
	 */
	public void wxLogin() {
		// Asks the WeChat app for authorisation with the user-info scope; the state string is
		// returned with the answer so the answer can be matched. No result comes back through this
		// method.
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "ezone_wx_login";
		SysApplication.getWxApi().sendReq(req);
	}

	@Override
	public void onEventMainThread(BusEvent event) {
		super.onEventMainThread(event);
		// With no binding, BIND_WX_REQUEST asks the user to bind. Otherwise it loads the WeChat profile
		// for the confirm dialog.
		switch (event.getType()){

			case BusEvent.BIND_WX_REQUEST:
				if (TextUtils.isEmpty(openId)){
					showDialog(false);
				}else{
					//获取微信信息
					getWxUserInfo();
				}
				break;

			// Shows the boolean carried by the event in a toast.
			case BusEvent.TEST_BUS:
				showCustomerToastSafly("点击了,状态是:"+event.getBooleanParam());
				break;
		}
	}

	private void bindWx() {
		// Binds the account's WeChat openid to the uin. A "success" flag loads the profile, which
		// leads to the confirm dialog; any other flag shows the server message, and a request
		// failure is silently ignored.
		RetrofitFactory.getInstence(0).API()
				.bindWeiXin(String.valueOf(AccountManager.getInstance().mUin), AccountManager.getInstance().openid)
				.compose(setThread())
				.subscribe(new BaseObserver<BindWxResultBean>() {
					@Override
					protected void onSuccess(BindWxResultBean bindWxResultBean) throws Exception {
						String flag = bindWxResultBean.getFlag();
						if ("success".equals(flag)){
							getWxUserInfo();
						}else{
							showCustomerToastSafly("bind wx err:"+bindWxResultBean.getMessage());
						}
					}
					@Override
					protected void onFailure(Throwable throwable, boolean isNetWorkError) throws Exception {

					}
				});
	}

	private void getWxUserInfo(){
		// Uses the openid and access token stored in AccountManager. On success it keeps the
		// avatar and nickname and shows the confirm dialog; a failure is ignored.
		String openid = AccountManager.getInstance().openid;
		String access_token = AccountManager.getInstance().access_token;
		RetrofitFactory.getInstence(0).API()
				.getWeiXinUserInfo(openid,access_token)
				.compose(setThread())
				.subscribe(new BaseObserver<GetWxInfoResultBean>() {
					@Override
					protected void onSuccess(GetWxInfoResultBean getWxInfoResultBean) throws Exception {
						GetWxInfoResultBean.DataBean data = getWxInfoResultBean.getData();
						headimgurl = data.getHeadimgurl();
						nickname = data.getNickname();
						data.getSex();
						// From here on openId is non-empty, so the next btn_pos click goes to
						// appleWithDraw instead of bindWx.
						openId = AccountManager.getInstance().openid;
						showDialog(true);
					}
					@Override
					protected void onFailure(Throwable throwable, boolean isNetWorkError) throws Exception {

					}
				});
	}

	public void showDialog(boolean hasBind) {
		// hasBind chooses the positive label: confirm when an account is bound, go-to-bind
		// otherwise.
		String confirm = getString(hasBind?R.string.confirm:R.string.go_to_bind);
		String cancle = getString(R.string.str_cancle);
		myDialog = new AlertDialog(this).builder(0.6f);
		// An unbound user gets a plain message dialog; a bound user gets a content view with the
		// avatar, loaded by Glide, and the nickname.
		if (!hasBind){
			myDialog.setGone()
					.setMsg("未绑定微信账号")
					.setPositiveButton(confirm, this)
					.setNegativeButton(cancle, this)
					.setCancelable(true)
					.show();
		}else{
			View parent = View.inflate(this,R.layout.wd_wx_info,null);
			CircleImageView wd_wx_image = (CircleImageView) parent.findViewById(R.id.wd_wx_image);
			Glide.with(this)
					.load(headimgurl)
					.into(wd_wx_image);
			TextView wd_wx_name = (TextView) parent.findViewById(R.id.tv_wd_wx_name);
			wd_wx_name.setText(nickname);
			myDialog
					.setGone()
					.setPositiveButton(confirm, this)
					.setNegativeButton(cancle, this)
					.setShowContent(true)
					.setContentView(parent)
					.setCancelable(true)
					.show();
		}
	}

	/**
	 * 申请提现
	 */
	private void appleWithDraw(){
		  // Uses the tier selected in the grid; the amount and point checks from the withdraw
		  // button are not repeated here.
		  int clickedPosition = mWhitDrawRvAdapter.getClickedPosition();
		  MyPointInfoResultBean.DataBean.WithdrawListBean withdrawListBean = withdrawList.get(clickedPosition);
		  // Submits the uin, tier amount, tier points, the bound openId and the platform tag.
		  // Success opens the status screen, and failure shows a toast.
		  RetrofitFactory.getInstence(0).API()
				 .applyWithdraw(String.valueOf(AccountManager.getInstance().mUin),withdrawListBean.getAmount(),withdrawListBean.getPoint(),openId,"android")
				.compose(setThread())
				.subscribe(new BaseObserver<AppleWithDrawResultBean>() {
					@Override
					protected void onSuccess(AppleWithDrawResultBean appleWithDrawResultBean) throws Exception {
						//跳转页面
						jumpToWithDrawSuccessActivity(appleWithDrawResultBean);
					}
					@Override
					protected void onFailure(Throwable throwable, boolean isNetWorkError) throws Exception {
						showCustomerToastSafly("apple withdraw err:"+throwable.getMessage());
					}
				});
	}

	private void jumpToWithDrawSuccessActivity(AppleWithDrawResultBean appleWithDrawResultBean){
		// The whole result bean travels as a Serializable extra under KEY_DATA, which
		// WithDrawStatueActivity reads back.
		Intent intent = new Intent(this,WithDrawStatueActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(WithDrawStatueActivity.KEY_DATA,appleWithDrawResultBean);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
