/*
 * Finds MeFragment's views in the layout, stores them in the fragment's fields and sends every tap
 * on twenty of them to the fragment's single onClick(View) method. The constructor does all the
 * binding at once. unbind() reverses it by nulling the fragment's fields and detaching each
 * listener. The private View fields exist so unbind() can still reach the clickable views after
 * the fragment's references to them are gone. Binding runs on the main thread, and unbind() may
 * run only once per binding.
 */
package com.dorlano.app.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlano.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds MeFragment's views and click handlers. Its @OnClick names three ids by their numbers;
 * res/values/public.xml pins profile_image, tv_myfavorite and tv_myfocus to those numbers.
 */
public class MeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind() sets it to null, and that is how a second unbind() call is
   * detected.
   */
  private MeFragment target;
  /**
   * Each of these twenty fields holds one clickable view so unbind() can clear its listener. The
   * fragment's own field for the same view is nulled first, so these are the last handle on it.
   */
  private View profileImageView;
  private View ivSettingView;
  private View ivNoticeView;
  private View tvAccountSettingView;
  private View myShoppingView;
  private View tvMyfavoriteView;
  private View tvMyfocusView;
  private View myCurrencyView;
  private View tvSafeSettingView;
  private View rlEzView;
  private View rlBonusView;
  private View rlIncomeView;
  private View llWalletView;
  private View llWithdrawView;
  private View llUpdateView;
  private View llHelpCenterView;
  private View llServiceView;
  private View llInvitFriendView;
  private View llMyFriendView;
  private View llWechatNumberView;

  /**
   * Takes the fragment and the root of its inflated layout. Every id must exist under source and
   * be of the stated class, or the Utils lookup throws. If that happens, fields bound before that
   * point stay set and later ones stay unset.
   */
  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, so one lookup serves the fragment field, the private field
    // and setOnClickListener.
    View view;
    // Display-only views go through findRequiredViewAsType, which looks up and casts in one step.
    // They get no listener and no private field, so unbind() only nulls them.
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_versionName, "field 'tvVersionName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.profile_image, "field 'profileImage' and method 'onClick'");
    // castView checks the found view against CircleImageView, so profile_image must be that widget
    // class, or a subclass, in the layout.
    target.profileImage = Utils.castView(view, R.id.profile_image, "field 'profileImage'", CircleImageView.class);
    profileImageView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click from any such
    // listener is still waiting for the main thread to post back, so a double tap reaches onClick
    // once. Each listener captures target, which is why unbind() removes them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards the tapped view to the same target.onClick, so the fragment must
        // tell the twenty sources apart by view id. A clickable view added here also needs its id
        // handled in that method.
        target.onClick(p0);
      }
    });
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    // The description string names both the field and the method, so a missing id reports both in
    // the exception message.
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'iv_setting' and method 'onClick'");
    target.iv_setting = Utils.castView(view, R.id.iv_setting, "field 'iv_setting'", ImageView.class);
    ivSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ivNotice takes taps, while tvNoticeNumber, bound further down, is plain text with no
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_notice, "field 'ivNotice' and method 'onClick'");
    target.ivNotice = Utils.castView(view, R.id.iv_notice, "field 'ivNotice'", ImageView.class);
    ivNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The layout element behind swrl_me must be a SwipeRefreshLayout or a subclass, or the cast
    // check throws.
    target.swrl_me = Utils.findRequiredViewAsType(source, R.id.swrl_me, "field 'swrl_me'", SwipeRefreshLayout.class);
    target.tvEzNumber = Utils.findRequiredViewAsType(source, R.id.tv_ez_number, "field 'tvEzNumber'", TextView.class);
    target.tvBonusNumber = Utils.findRequiredViewAsType(source, R.id.tv_bonus_number, "field 'tvBonusNumber'", TextView.class);
    target.tvIncomeNumber = Utils.findRequiredViewAsType(source, R.id.tv_income_number, "field 'tvIncomeNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_account_setting, "field 'tvAccountSetting' and method 'onClick'");
    target.tvAccountSetting = Utils.castView(view, R.id.tv_account_setting, "field 'tvAccountSetting'", TextView.class);
    tvAccountSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvWithdrawTotal = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_total, "field 'tvWithdrawTotal'", TextView.class);
    target.tvNoticeNumber = Utils.findRequiredViewAsType(source, R.id.tv_notice_number, "field 'tvNoticeNumber'", TextView.class);
    target.tv_versionCode = Utils.findRequiredViewAsType(source, R.id.tv_versionCode, "field 'tv_versionCode'", TextView.class);
    target.tv_me_member = Utils.findRequiredViewAsType(source, R.id.tv_me_member, "field 'tv_me_member'", TextView.class);
    target.tv_update_note = Utils.findRequiredViewAsType(source, R.id.tv_update_note, "field 'tv_update_note'", TextView.class);
    // my_shopping, like the tv_ ids after it, is a TextView that takes taps. A layout change that
    // makes it another widget class breaks the castView check.
    view = Utils.findRequiredView(source, R.id.my_shopping, "field 'myShopping' and method 'onClick'");
    target.myShopping = Utils.castView(view, R.id.my_shopping, "field 'myShopping'", TextView.class);
    myShoppingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_myfavorite, "field 'tvMyfavorite' and method 'onClick'");
    target.tvMyfavorite = Utils.castView(view, R.id.tv_myfavorite, "field 'tvMyfavorite'", TextView.class);
    tvMyfavoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_myfocus, "field 'tvMyfocus' and method 'onClick'");
    target.tvMyfocus = Utils.castView(view, R.id.tv_myfocus, "field 'tvMyfocus'", TextView.class);
    tvMyfocusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_currency, "field 'myCurrency' and method 'onClick'");
    target.myCurrency = Utils.castView(view, R.id.my_currency, "field 'myCurrency'", TextView.class);
    myCurrencyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_safe_setting, "field 'tvSafeSetting' and method 'onClick'");
    target.tvSafeSetting = Utils.castView(view, R.id.tv_safe_setting, "field 'tvSafeSetting'", TextView.class);
    tvSafeSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Despite the rl prefix, rl_ez, rl_bonus and rl_income are cast to LinearLayout, so the layout
    // must declare them as LinearLayout or a subclass. Changing one to RelativeLayout makes
    // castView throw.
    view = Utils.findRequiredView(source, R.id.rl_ez, "field 'rlEz' and method 'onClick'");
    target.rlEz = Utils.castView(view, R.id.rl_ez, "field 'rlEz'", LinearLayout.class);
    rlEzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bonus, "field 'rlBonus' and method 'onClick'");
    target.rlBonus = Utils.castView(view, R.id.rl_bonus, "field 'rlBonus'", LinearLayout.class);
    rlBonusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_income, "field 'rlIncome' and method 'onClick'");
    target.rlIncome = Utils.castView(view, R.id.rl_income, "field 'rlIncome'", LinearLayout.class);
    rlIncomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wallet, "field 'llWallet' and method 'onClick'");
    target.llWallet = Utils.castView(view, R.id.ll_wallet, "field 'llWallet'", LinearLayout.class);
    llWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_withdraw, "field 'llWithdraw' and method 'onClick'");
    target.llWithdraw = Utils.castView(view, R.id.ll_withdraw, "field 'llWithdraw'", LinearLayout.class);
    llWithdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Field names mix styles (ll_update, llHelpCenter). The quoted descriptions only repeat them
    // for the exception message when a lookup fails.
    view = Utils.findRequiredView(source, R.id.ll_update, "field 'll_update' and method 'onClick'");
    target.ll_update = Utils.castView(view, R.id.ll_update, "field 'll_update'", LinearLayout.class);
    llUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_help_center, "field 'llHelpCenter' and method 'onClick'");
    target.llHelpCenter = Utils.castView(view, R.id.ll_help_center, "field 'llHelpCenter'", LinearLayout.class);
    llHelpCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_service, "field 'llService' and method 'onClick'");
    target.llService = Utils.castView(view, R.id.ll_service, "field 'llService'", LinearLayout.class);
    llServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_invit_friend, "field 'll_invit_friend' and method 'onClick'");
    target.ll_invit_friend = Utils.castView(view, R.id.ll_invit_friend, "field 'll_invit_friend'", LinearLayout.class);
    llInvitFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_friend, "field 'll_my_friend' and method 'onClick'");
    target.ll_my_friend = Utils.castView(view, R.id.ll_my_friend, "field 'll_my_friend'", LinearLayout.class);
    llMyFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_friend_number and tv_invit_point sit among the clickable rows but are display-only and
    // get no listener.
    target.tv_friend_number = Utils.findRequiredViewAsType(source, R.id.tv_friend_number, "field 'tv_friend_number'", TextView.class);
    target.tv_invit_point = Utils.findRequiredViewAsType(source, R.id.tv_invit_point, "field 'tv_invit_point'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_wechat_number, "field 'll_wechat_number' and method 'onClick'");
    target.ll_wechat_number = Utils.castView(view, R.id.ll_wechat_number, "field 'll_wechat_number'", LinearLayout.class);
    llWechatNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The WeChat number and note are text only; taps go to the ll_wechat_number row bound just
    // above.
    target.tv_wechat_number = Utils.findRequiredViewAsType(source, R.id.tv_wechat_number, "field 'tv_wechat_number'", TextView.class);
    target.tv_wechat_note = Utils.findRequiredViewAsType(source, R.id.tv_wechat_note, "field 'tv_wechat_note'", TextView.class);
    // This is the last binding. Any field added to this constructor needs a matching null
    // assignment in unbind().
    target.tv_me_member_yellow = Utils.findRequiredViewAsType(source, R.id.tv_me_member_yellow, "field 'tv_me_member_yellow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is cleared before anything else, so a repeated call fails at once with
    // IllegalStateException instead of nulling fields on a fragment already released.
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the view tree be collected while the fragment object
    // lives on. Any code in MeFragment that reads these fields after unbind() gets null.
    target.tvVersionName = null;
    target.profileImage = null;
    target.nickName = null;
    target.iv_setting = null;
    target.ivNotice = null;
    target.swrl_me = null;
    target.tvEzNumber = null;
    target.tvBonusNumber = null;
    target.tvIncomeNumber = null;
    target.tvAccountSetting = null;
    target.tvWithdrawTotal = null;
    target.tvNoticeNumber = null;
    target.tv_versionCode = null;
    target.tv_me_member = null;
    target.tv_update_note = null;
    target.myShopping = null;
    target.tvMyfavorite = null;
    target.tvMyfocus = null;
    target.myCurrency = null;
    target.tvSafeSetting = null;
    target.rlEz = null;
    target.rlBonus = null;
    target.rlIncome = null;
    target.llWallet = null;
    target.llWithdraw = null;
    target.ll_update = null;
    target.llHelpCenter = null;
    target.llService = null;
    target.ll_invit_friend = null;
    target.ll_my_friend = null;
    target.tv_friend_number = null;
    target.tv_invit_point = null;
    target.ll_wechat_number = null;
    target.tv_wechat_number = null;
    target.tv_wechat_note = null;
    target.tv_me_member_yellow = null;

    // Removing each listener drops the view's reference to the fragment held by the anonymous
    // listener. The private field is then cleared, so this binding holds no views either.
    profileImageView.setOnClickListener(null);
    profileImageView = null;
    ivSettingView.setOnClickListener(null);
    ivSettingView = null;
    ivNoticeView.setOnClickListener(null);
    ivNoticeView = null;
    tvAccountSettingView.setOnClickListener(null);
    tvAccountSettingView = null;
    myShoppingView.setOnClickListener(null);
    myShoppingView = null;
    tvMyfavoriteView.setOnClickListener(null);
    tvMyfavoriteView = null;
    tvMyfocusView.setOnClickListener(null);
    tvMyfocusView = null;
    myCurrencyView.setOnClickListener(null);
    myCurrencyView = null;
    tvSafeSettingView.setOnClickListener(null);
    tvSafeSettingView = null;
    rlEzView.setOnClickListener(null);
    rlEzView = null;
    rlBonusView.setOnClickListener(null);
    rlBonusView = null;
    rlIncomeView.setOnClickListener(null);
    rlIncomeView = null;
    llWalletView.setOnClickListener(null);
    llWalletView = null;
    llWithdrawView.setOnClickListener(null);
    llWithdrawView = null;
    llUpdateView.setOnClickListener(null);
    llUpdateView = null;
    llHelpCenterView.setOnClickListener(null);
    llHelpCenterView = null;
    llServiceView.setOnClickListener(null);
    llServiceView = null;
    llInvitFriendView.setOnClickListener(null);
    llInvitFriendView = null;
    llMyFriendView.setOnClickListener(null);
    llMyFriendView = null;
    llWechatNumberView.setOnClickListener(null);
    llWechatNumberView = null;
  }
}
