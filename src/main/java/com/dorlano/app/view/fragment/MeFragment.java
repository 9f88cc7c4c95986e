/*
 * Shows the signed-in user's profile page, loading its data from a chain of three requests:
 * account info, then the notice badge, then the latest app version. initData starts the chain on
 * every resume and on every pull-to-refresh. showInfo fills the views, stores a few account values
 * on the AccountManager singleton, and hands off to getNoteData, which in turn calls
 * getVersionData. The isNewest flag written by the last step decides what the update row does.
 * onClick sends taps to other screens, a web page, the clipboard or the update check, and a bus
 * event reloads the avatar.
 */
package com.dorlano.app.view.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dorlano.app.MainActivity;
import com.dorlano.app.R;
import com.dorlano.app.base.BaseFragment;
import com.dorlano.app.base.BaseObserver;
import com.dorlano.app.base.BusEvent;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.bean.AccountInfoResultBean;
import com.dorlano.app.bean.AppInfoResultBean;
import com.dorlano.app.bean.IsNewNoticeResultBean;
import com.dorlano.app.conf.Constants;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.model.UpdateManager;
import com.dorlano.app.utils.APKVersionCodeUtils;
import com.dorlano.app.utils.LogUtils;
import com.dorlano.app.view.activity.AccountSettingActivity;
import com.dorlano.app.view.activity.BonusListActivity;
import com.dorlano.app.view.activity.ChooseCurrencyActivity;
import com.dorlano.app.view.activity.EZWebActivity;
import com.dorlano.app.view.activity.EzRecordActivity;
import com.dorlano.app.view.activity.InviteFriendActivity;
import com.dorlano.app.view.activity.MyFriendActivity;
import com.dorlano.app.view.activity.MyIncomeActivity;
import com.dorlano.app.view.activity.MyOrderActivity;
import com.dorlano.app.view.activity.NoticeListActivity;
import com.dorlano.app.view.activity.SecurityActivity;
import com.dorlano.app.view.activity.WithDrawActivity;
import com.dorlano.app.view.custview.CustomToast;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * mContext comes from the base class; it is used as a Context and also for its navigation helpers
 * startDDMActivity and toActivity.
 */
public class MeFragment extends BaseFragment<MainActivity> {
    @BindView(R.id.tv_versionName)
    TextView tvVersionName;
    @BindView(R.id.profile_image)
    CircleImageView profileImage;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.iv_setting)
    ImageView iv_setting;
    @BindView(R.id.iv_notice)
    ImageView ivNotice;
    @BindView(R.id.swrl_me)
    SwipeRefreshLayout swrl_me;
    @BindView(R.id.tv_ez_number)
    TextView tvEzNumber;
    @BindView(R.id.tv_bonus_number)
    TextView tvBonusNumber;
    @BindView(R.id.tv_income_number)
    TextView tvIncomeNumber;
    @BindView(R.id.tv_account_setting)
    TextView tvAccountSetting;
    @BindView(R.id.tv_withdraw_total)
    TextView tvWithdrawTotal;
    @BindView(R.id.tv_notice_number)
    TextView tvNoticeNumber;
    @BindView(R.id.tv_versionCode)
    TextView tv_versionCode;
    @BindView(R.id.tv_me_member)
    TextView tv_me_member;
    @BindView(R.id.tv_update_note)
    TextView tv_update_note;
    @BindView(R.id.my_shopping)
    TextView myShopping;
    @BindView(R.id.tv_myfavorite)
    TextView tvMyfavorite;
    @BindView(R.id.tv_myfocus)
    TextView tvMyfocus;
    @BindView(R.id.my_currency)
    TextView myCurrency;
    @BindView(R.id.tv_safe_setting)
    TextView tvSafeSetting;
    @BindView(R.id.rl_ez)
    LinearLayout rlEz;
    @BindView(R.id.rl_bonus)
    LinearLayout rlBonus;
    @BindView(R.id.rl_income)
    LinearLayout rlIncome;
    @BindView(R.id.ll_wallet)
    LinearLayout llWallet;
    @BindView(R.id.ll_withdraw)
    LinearLayout llWithdraw;
    @BindView(R.id.ll_update)
    LinearLayout ll_update;
    @BindView(R.id.ll_help_center)
    LinearLayout llHelpCenter;
    @BindView(R.id.ll_service)
    LinearLayout llService;
    @BindView(R.id.ll_invit_friend)
    LinearLayout ll_invit_friend;
    @BindView(R.id.ll_my_friend)
    LinearLayout ll_my_friend;
    @BindView(R.id.tv_friend_number)
    TextView tv_friend_number;
    @BindView(R.id.tv_invit_point)
    TextView tv_invit_point;
    @BindView(R.id.ll_wechat_number)
    LinearLayout ll_wechat_number;
    @BindView(R.id.tv_wechat_number)
    TextView tv_wechat_number;
    @BindView(R.id.tv_wechat_note)
    TextView tv_wechat_note;
    @BindView(R.id.tv_me_member_yellow)
    TextView tv_me_member_yellow;
    /**
     * Written only by getVersionData, and only when the server returns a non-empty version. It
     * stays false until then, so a tap on the update row before the check succeeds goes to the
     * update manager.
     */
    private boolean isNewest;

    @Override
    public View initView() {

        // The layout is inflated with no parent, so layout params on its root are not taken from a
        // container.
        return View.inflate(mContext, R.layout.me_fragment_layout, null);
    }

    @Override
    public void initData() {
        // Setting the listener again replaces the previous one, so the repeated initData calls
        // from onResume and refresh do not stack up listeners.
        swrl_me.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        // The same text goes into both version views, e.g. a version name of 1.2.0 is shown as
        // "V1.2.0".
        String ver = APKVersionCodeUtils.getVerName(getActivity());
        tv_versionCode.setText("V"+ver);
        tvVersionName.setText("V"+ver);
        // Start of a sequential chain: account info, then notices (called from showInfo), then
        // version (called from the notice success). A failure at any step skips the later ones.
        // The locale is fixed here, while the version request uses mLocaleCode.
        RetrofitFactory.getInstence(0)
                .API()
                .getAccountInfo(AccountManager.getInstance().mUin,AccountManager.getInstance().getCurrencyCode(),"zh_CN")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AccountInfoResultBean>(){

                    @Override
                    protected void onSuccess(AccountInfoResultBean bean)  throws Exception {
                        // Logs the response flag before the views are filled.
                        LogUtils.e(bean.getFlag());
                        showInfo(bean);
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError)  throws Exception {
                        LogUtils.e(e.getMessage());
                        // The spinner is stopped only if it is running. Because the chain breaks
                        // here, notices and version are not reloaded on this pass.
                        if (swrl_me.isRefreshing()){
                            swrl_me.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Second step of the chain, called only at the end of showInfo. The user id is sent as a
     * string.
     */
    private void getNoteData() {
        RetrofitFactory.getInstence(0)
                .API()
                .isNewNotice(String.valueOf(AccountManager.getInstance().mUin))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<IsNewNoticeResultBean>(){
                    @Override
                    protected void onSuccess(IsNewNoticeResultBean bean) throws Exception {
                        // The badge is visible only when status is exactly "yes", which is
                        // case-sensitive. The count text is set either way, e.g. a num of 3 sets
                        // "3" even when the badge is hidden.
                        tvNoticeNumber.setVisibility("yes".equals(bean.getData().getStatus()) ? View.VISIBLE : View.GONE);
                        tvNoticeNumber.setText(String.valueOf(bean.getData().getNum()));
                        // The version step runs only after a successful notice response.
                        getVersionData();
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        if (swrl_me.isRefreshing()){
                            swrl_me.setRefreshing(false);
                        }
                    }
                });

    }

    /**
     * Last step of the chain. The "3" argument and the stored locale code are passed to the server
     * as they stand.
     */
    private void getVersionData() {
        RetrofitFactory.getInstence(0)
                .API()
                .getVersionInfo("3",
                        AccountManager.getInstance().mLocaleCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AppInfoResultBean>(){
                    @Override
                    protected void onSuccess(AppInfoResultBean bean) throws Exception {
                        String localVersionName = APKVersionCodeUtils.getVerName(getActivity());
                        String remoteVersionName = bean.getData().getVersion();
                        // A null or empty remote version leaves isNewest and the update note
                        // unchanged. Otherwise the strings are compared exactly: "1.2.0" against
                        // "1.2.0" is newest, and any difference, even a lower remote version,
                        // counts as not newest and shows the note.
                        if (!TextUtils.isEmpty(remoteVersionName)) {
                            isNewest = remoteVersionName.equals(localVersionName);
                            if (!isNewest) {
                                tv_update_note.setVisibility(View.VISIBLE);
                            }
                        }
                        // The chain ends here, so the refresh spinner is turned off.
                        if (swrl_me.isRefreshing()){
                            swrl_me.setRefreshing(false);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        // A version failure leaves isNewest with whatever value it had before.
                        if (swrl_me.isRefreshing()){
                            swrl_me.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Fills the profile views from the response and stores the avatar, nickname, inviter WeChat
     * and own WeChat values on AccountManager. It reads bean.getData() without a null check, so it
     * needs a response that carries data.
     */
    private void showInfo(AccountInfoResultBean bean) {
        // Skipping both the memory and disk caches makes Glide fetch the URL on every load, so a
        // new image served at the same URL is shown. A failed load falls back to photo_icon.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.photo_icon).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(this)
                .load(bean.getData().getIconUrl())
                .apply(options)
                .into(profileImage);
        AccountManager.getInstance().avater = bean.getData().getIconUrl();
        AccountManager.getInstance().nikename = bean.getData().getNickname();
        nickName.setText(bean.getData().getNickname());
        tvEzNumber.setText(String.valueOf(bean.getData().getEzCoin()));
        tvBonusNumber.setText(String.valueOf(bean.getData().getCustomerPoint()));
        // Income uses the currency sign chosen locally in AccountManager, while the withdraw total
        // uses the sign sent in the response. For example, "$" plus "12.50" is shown as "$12.50".
        tvIncomeNumber.setText(
                AccountManager.getInstance().getmCurrencySign() +bean.getData().getMyIncome());
        tvWithdrawTotal.setText(
                bean.getData().getCurrencySign()+bean.getData().getCashAmount());
        AccountInfoResultBean.DataBean data = bean.getData();
        // The member label is shown only when the mining flag is exactly "yes".
        if ("yes".equals(data.getMiningFlag())){
            tv_me_member.setVisibility(View.VISIBLE);
        }
        tv_friend_number.setText(data.getFriendNum());
        // The reward points are formatted into the str_invit_add string resource.
        tv_invit_point.setText(mContext.getString(R.string.str_invit_add,data.getRewardPoint()));
        String upWechat = data.getUpWechat();
        // A null inviter WeChat is turned into "", so AccountManager holds a non-null value and
        // the click handler's empty check sees an empty text.
        if (upWechat == null){
            upWechat = "";
        }
        AccountManager.getInstance().upWechat = upWechat;
        tv_wechat_number.setText( upWechat);
        String weChat = bean.getData().getWechat();
        // The WeChat note is shown when the user's own WeChat is null or empty, and hidden
        // otherwise.
        boolean isShowWeiXinNote = TextUtils.isEmpty(weChat);
        AccountManager.getInstance().setmWxCode(weChat);
        tv_wechat_note.setVisibility(isShowWeiXinNote ? View.VISIBLE : View.GONE);
        // The spinner is stopped here as soon as the main data is on screen, before the notice and
        // version steps finish.
        if (swrl_me.isRefreshing()){
            swrl_me.setRefreshing(false);
        }
        String memberGroupName = bean.getData().getMemberGroupName();
        // The yellow group badge is shown, with its name as text, only for a non-empty group name.
        if (!TextUtils.isEmpty(memberGroupName)){
            tv_me_member_yellow.setVisibility(View.VISIBLE);
            tv_me_member_yellow.setText(memberGroupName);
        }
        // The notice step starts only after every account view has been filled.
        getNoteData();
    }

    /**
     * There is no title bar work for this page, so the override is left empty.
     */
    @Override
    protected void initTitleBar() {

    }

    /**
     * ButterKnife routes clicks on each listed view to this method. The switch picks the action by
     * view id, and an id with no case does nothing.
     */
    @OnClick({R.id.iv_setting,
            R.id.iv_notice,
            R.id.tv_account_setting,
            R.id.my_shopping,
            R.id.rl_ez,
            R.id.my_currency,
            R.id.ll_withdraw,
            R.id.tv_safe_setting,
            R.id.rl_bonus,
            R.id.ll_help_center,
            R.id.ll_wallet,
            R.id.rl_income,
            R.id.ll_update,
            R.id.ll_service,
            R.id.ll_my_friend,
            R.id.ll_invit_friend,
            R.id.ll_wechat_number,
            2131296612,
            2131296996,
            2131296997,
    })
    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.ll_wechat_number:
               // The inviter's WeChat is read back from the view that showInfo filled. An empty
               // value means none is bound, and a toast says so instead of copying.
               String weChat = tv_wechat_number.getText().toString().trim();
               if (TextUtils.isEmpty(weChat)){
                   CustomToast.makeText(getActivity(),"还没绑定微信",Toast.LENGTH_SHORT).show();
               }else {
                   // Copies the inviter's WeChat to the system clipboard, then confirms with a
                   // toast.
                   ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                   //将内容放入剪贴板...
                   cmb.setText(weChat);
                   CustomToast.makeText(getActivity(),"已复制邀请人微信",Toast.LENGTH_SHORT).show();
               }
               break;
           case R.id.ll_invit_friend:
               mContext.startDDMActivity(InviteFriendActivity.class, true);
               break;
           case R.id.ll_my_friend:
               mContext.startDDMActivity(MyFriendActivity.class, true);
               break;
           case R.id.ll_service:
               // Opens the in-app web page for customer service. The URL is the base from
               // Constants.getURL(0) plus the request path, with a title and a title bar color
               // passed as extras.
               Intent intent = new Intent(getActivity(), EZWebActivity.class);
               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               intent.putExtra("EZWEB_TITLE","咨询客服");
               intent.putExtra("EZWEB_BG",R.color.title_bar_black);
               intent.putExtra("EZWEB_URL",Constants.getURL(0) + "hc/zh-cn/requests/new");
               getActivity().startActivity(intent);
               break;
           case R.id.ll_help_center:
               // Same web page as the service row, but pointed at the help center path.
               Intent i = new Intent(getActivity(), EZWebActivity.class);
               i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               i.putExtra("EZWEB_TITLE","帮助中心");
               i.putExtra("EZWEB_URL",Constants.getURL(0) + "hc/zh-cn");
               i.putExtra("EZWEB_BG",R.color.title_bar_black);
               getActivity().startActivity(i);
               break;
            case R.id.ll_update:
               // Until a version check succeeds, isNewest is false, so this branch then goes to
               // the update manager.
               if (isNewest){
                   CustomToast.makeText(getActivity(),"已经是最新版本",Toast.LENGTH_SHORT).show();
               }else {
                   new UpdateManager().getNewVersion(getActivity(),0);
               }
               break;
            case R.id.rl_bonus:
                // LIST_TYPE 1 is passed to the bonus list screen.
                Intent intent1 = new Intent(mContext, BonusListActivity.class);
                intent1.putExtra("LIST_TYPE", 1);
                mContext.startActivity(intent1);
                break;
           case R.id.rl_income:
               mContext.startActivity(new Intent(mContext, MyIncomeActivity.class));
               break;
            case R.id.iv_notice:
                // Uses the base activity's toActivity helper rather than a plain Intent.
                mContext.toActivity(NoticeListActivity.class);
                break;
            // The settings icon and the account setting text both open the same screen.
            case R.id.iv_setting:
            case R.id.tv_account_setting:
                mContext.startActivity(new Intent(mContext, AccountSettingActivity.class));
                break;
            case R.id.ll_withdraw:
                getActivity().startActivity(new Intent(getActivity(), WithDrawActivity.class));
                break;
            case R.id.my_currency:
                getActivity().startActivity(new Intent(getActivity(),ChooseCurrencyActivity.class));
                break;
            case R.id.my_shopping:
                getActivity().startActivity(new Intent(getActivity(), MyOrderActivity.class));
                break;
            case R.id.tv_safe_setting:
                getActivity().startActivity(new Intent(getActivity(), SecurityActivity.class));
                break;
            case R.id.rl_ez:
                getActivity().startActivity(new Intent(getActivity(),EzRecordActivity.class));
                break;
        }
    }


    /**
     * Reloads everything on every resume, so coming back from another screen starts a new request
     * chain and shows fresh data.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onEventMainThread(BusEvent event) {
        super.onEventMainThread(event);
        // 66: avatar changed, reload the profile image
        if (event.getType() == BusEvent.HEAD_ICON_UPLOADE_COMPLETE_NOTE){
            String url = event.getStrParam();
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.photo_icon).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(this)
                    .load(url)
                    .apply(options)
                    .into(profileImage);
        }
    }
}
