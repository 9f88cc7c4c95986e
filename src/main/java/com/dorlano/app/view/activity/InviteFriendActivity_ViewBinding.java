/*
 * Binds InviteFriendActivity's view fields to views found by id under a root view, and routes
 * clicks on seven of those views to the activity's onClick. The constructor fills the target's
 * fields and keeps each clickable view in a field of its own. This lets unbind later remove those
 * listeners and null every field the constructor set. Construction needs the layout already in
 * place, and unbind may run only once.
 */
package com.dorlano.app.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlano.app.R;
import com.dorlano.app.view.custview.TitleBarView;

public class InviteFriendActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the bindings. It is set to null by unbind, which is how a second unbind is
   * detected.
   */
  private InviteFriendActivity target;

  /**
   * Clickable views are kept only so unbind can clear their listeners. Each is set once in the
   * constructor: the copy text first, then the six rows.
   */
  private View view2131296947;

  private View view2131296660;

  private View view2131296693;

  private View view2131296670;

  private View view2131296707;

  private View view2131296697;

  private View view2131296696;

  @UiThread
  public InviteFriendActivity_ViewBinding(InviteFriendActivity target) {
    // Uses the window's decor view as the search root, so the activity must have set its content
    // view before this runs or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteFriendActivity_ViewBinding(final InviteFriendActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
    // another type. A layout change therefore fails here rather than as a later null.
    target.mInviteFriendTitle = Utils.findRequiredViewAsType(source, R.id.invite_friend_title, "field 'mInviteFriendTitle'", TitleBarView.class);
    target.mTvInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'mTvInviteCode'", TextView.class);
    // The description names both the field and the onClick method, so an error message tells which
    // binding needed this view.
    view = Utils.findRequiredView(source, R.id.tv_invite_copy, "field 'mTvInviteCopy' and method 'onClick'");
    target.mTvInviteCopy = Utils.castView(view, R.id.tv_invite_copy, "field 'mTvInviteCopy'", TextView.class);
    // Kept for unbind, because the listener below captures target and would otherwise stay
    // attached to the view.
    view2131296947 = view;
    // Debouncing drops rapid repeat clicks. Every listener here passes the clicked view on, so the
    // activity's onClick can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvInviteTitle = Utils.findRequiredViewAsType(source, R.id.tv_invite_title, "field 'mTvInviteTitle'", TextView.class);
    target.mTvInviteDesc = Utils.findRequiredViewAsType(source, R.id.tv_invite_desc, "field 'mTvInviteDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_con, "field 'mRlCon' and method 'onClick'");
    target.mRlCon = Utils.castView(view, R.id.rl_con, "field 'mRlCon'", RelativeLayout.class);
    view2131296660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_msg, "field 'mRlMsg' and method 'onClick'");
    target.mRlMsg = Utils.castView(view, R.id.rl_msg, "field 'mRlMsg'", RelativeLayout.class);
    view2131296693 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_group, "field 'mRlGroup' and method 'onClick'");
    target.mRlGroup = Utils.castView(view, R.id.rl_group, "field 'mRlGroup'", RelativeLayout.class);
    view2131296670 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wechat, "field 'mRlWechat' and method 'onClick'");
    target.mRlWechat = Utils.castView(view, R.id.rl_wechat, "field 'mRlWechat'", RelativeLayout.class);
    view2131296707 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_qqzone, "field 'mRlQqzone' and method 'onClick'");
    target.mRlQqzone = Utils.castView(view, R.id.rl_qqzone, "field 'mRlQqzone'", RelativeLayout.class);
    view2131296697 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_qq, "field 'mRlQq' and method 'onClick'");
    target.mRlQq = Utils.castView(view, R.id.rl_qq, "field 'mRlQq'", RelativeLayout.class);
    view2131296696 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteFriendActivity target = this.target;
    // A second call finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding drops its own reference to the activity.
    this.target = null;

    target.mInviteFriendTitle = null;
    target.mTvInviteCode = null;
    target.mTvInviteCopy = null;
    target.mTvInviteTitle = null;
    target.mTvInviteDesc = null;
    target.mRlCon = null;
    target.mRlMsg = null;
    target.mRlGroup = null;
    target.mRlWechat = null;
    target.mRlQqzone = null;
    target.mRlQq = null;

    // Listeners are removed because each one captures target. If they stayed, the activity would
    // remain reachable through these views.
    view2131296947.setOnClickListener(null);
    view2131296947 = null;
    view2131296660.setOnClickListener(null);
    view2131296660 = null;
    view2131296693.setOnClickListener(null);
    view2131296693 = null;
    view2131296670.setOnClickListener(null);
    view2131296670 = null;
    view2131296707.setOnClickListener(null);
    view2131296707 = null;
    view2131296697.setOnClickListener(null);
    view2131296697 = null;
    view2131296696.setOnClickListener(null);
    view2131296696 = null;
  }
}
