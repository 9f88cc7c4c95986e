/*
 * Connects MyFriendActivity to its layout. The constructor looks up each required view by id,
 * casts it to the field's type and stores it in the activity's field. Twelve of these views also
 * get a debouncing click listener that forwards to the activity's onClick, and those views are
 * kept here so unbind can remove the listeners. unbind clears every field and listener and may be
 * called only once.
 */
package com.dorlano.app.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlano.app.R;
import com.dorlano.app.view.custview.ClearEditText;
import com.dorlano.app.view.custview.RefreshListView;
import com.dorlano.app.view.custview.SwitchArrowView;

public class MyFriendActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind call is detected.
   */
  private MyFriendActivity target;

  /**
   * Only views that got a click listener are kept, so unbind can detach them; views bound without
   * a listener need no reference here.
   */
  private View ivBackView;
  private View serachFriendView;
  private View tvInviteNameView;
  private View tvWechatNumberView;
  private View rlOneView;
  private View rlTwoView;
  private View swaTimeView;
  private View swaTotalView;
  private View rlFilterView;
  private View tvShowAllView;
  private View tvShowMemberView;
  private View tvShowNormalView;

  /**
   * Binds against the window's decor view, so the activity's content must already be set when this
   * runs.
   */
  @UiThread
  public MyFriendActivity_ViewBinding(MyFriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the view tree searched for every id.
   */
  @UiThread
  public MyFriendActivity_ViewBinding(final MyFriendActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookup throws an exception naming the field and method when the id is
    // missing from source.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // then forwards to the activity's single onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.serach_friend, "field 'serachFriend' and method 'onClick'");
    target.serachFriend = Utils.castView(view, R.id.serach_friend, "field 'serachFriend'", ClearEditText.class);
    serachFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only view: bound with one typed lookup, with no listener and no reference kept.
    target.tvFriendTotal = Utils.findRequiredViewAsType(source, R.id.tv_friend_total, "field 'tvFriendTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_invite_name, "field 'tvInviteName' and method 'onClick'");
    target.tvInviteName = Utils.castView(view, R.id.tv_invite_name, "field 'tvInviteName'", TextView.class);
    tvInviteNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wechat_number, "field 'tvWechatNumber' and method 'onClick'");
    target.tvWechatNumber = Utils.castView(view, R.id.tv_wechat_number, "field 'tvWechatNumber'", TextView.class);
    tvWechatNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tvOne'", TextView.class);
    target.tvOneLine = Utils.findRequiredViewAsType(source, R.id.tv_one_line, "field 'tvOneLine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_one, "field 'rlOne' and method 'onClick'");
    target.rlOne = Utils.castView(view, R.id.rl_one, "field 'rlOne'", RelativeLayout.class);
    rlOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tvTwo'", TextView.class);
    target.tvTwoLine = Utils.findRequiredViewAsType(source, R.id.tv_two_line, "field 'tvTwoLine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_two, "field 'rlTwo' and method 'onClick'");
    target.rlTwo = Utils.castView(view, R.id.rl_two, "field 'rlTwo'", RelativeLayout.class);
    rlTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.swa_time, "field 'swaTime' and method 'onClick'");
    target.swaTime = Utils.castView(view, R.id.swa_time, "field 'swaTime'", SwitchArrowView.class);
    swaTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.swa_total, "field 'swaTotal' and method 'onClick'");
    target.swaTotal = Utils.castView(view, R.id.swa_total, "field 'swaTotal'", SwitchArrowView.class);
    swaTotalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvFilter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tvFilter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_filter, "field 'rlFilter' and method 'onClick'");
    target.rlFilter = Utils.castView(view, R.id.rl_filter, "field 'rlFilter'", RelativeLayout.class);
    rlFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The filter panel and the list get no click binding; their touches and item clicks are
    // handled in the activity itself.
    target.llFliter = Utils.findRequiredViewAsType(source, R.id.ll_fliter, "field 'llFliter'", LinearLayout.class);
    target.rflMyFriend = Utils.findRequiredViewAsType(source, R.id.rfl_my_friend, "field 'rflMyFriend'", RefreshListView.class);
    view = Utils.findRequiredView(source, R.id.tv_show_all, "field 'tv_show_all' and method 'onClick'");
    target.tv_show_all = Utils.castView(view, R.id.tv_show_all, "field 'tv_show_all'", TextView.class);
    tvShowAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_show_member, "field 'tv_show_member' and method 'onClick'");
    target.tv_show_member = Utils.castView(view, R.id.tv_show_member, "field 'tv_show_member'", TextView.class);
    tvShowMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_show_normal, "field 'tv_show_normal' and method 'onClick'");
    target.tv_show_normal = Utils.castView(view, R.id.tv_show_normal, "field 'tv_show_normal'", TextView.class);
    tvShowNormalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Root layout, bound last and with no click handler here.
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
  }

  /**
   * Nulls the bindings so the activity no longer holds its views, and removes the listeners so the
   * views no longer hold the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyFriendActivity target = this.target;
    // A second call finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled through the local copy, because this.target has already been cleared.
    target.ivBack = null;
    target.serachFriend = null;
    target.tvFriendTotal = null;
    target.tvInviteName = null;
    target.tvWechatNumber = null;
    target.tvOne = null;
    target.tvOneLine = null;
    target.rlOne = null;
    target.tvTwo = null;
    target.tvTwoLine = null;
    target.rlTwo = null;
    target.swaTime = null;
    target.swaTotal = null;
    target.tvFilter = null;
    target.rlFilter = null;
    target.llFliter = null;
    target.rflMyFriend = null;
    target.tv_show_all = null;
    target.tv_show_member = null;
    target.tv_show_normal = null;
    target.ll_root = null;

    // Listener removal uses the references saved in the constructor; each reference is then
    // dropped.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    serachFriendView.setOnClickListener(null);
    serachFriendView = null;
    tvInviteNameView.setOnClickListener(null);
    tvInviteNameView = null;
    tvWechatNumberView.setOnClickListener(null);
    tvWechatNumberView = null;
    rlOneView.setOnClickListener(null);
    rlOneView = null;
    rlTwoView.setOnClickListener(null);
    rlTwoView = null;
    swaTimeView.setOnClickListener(null);
    swaTimeView = null;
    swaTotalView.setOnClickListener(null);
    swaTotalView = null;
    rlFilterView.setOnClickListener(null);
    rlFilterView = null;
    tvShowAllView.setOnClickListener(null);
    tvShowAllView = null;
    tvShowMemberView.setOnClickListener(null);
    tvShowMemberView = null;
    tvShowNormalView.setOnClickListener(null);
    tvShowNormalView = null;
  }
}
