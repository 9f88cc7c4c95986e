/*
 * Wires AccountSettingActivity's annotated fields and its onClick method to the views under a root
 * view. The constructor finds each required view, casts it to the field's type and assigns it. For
 * clickable views it also installs a debouncing listener that forwards to target.onClick and keeps
 * the view in a field. unbind undoes this exactly once: it nulls the activity's view fields,
 * detaches every stored listener and drops the stored views. A second call throws
 * IllegalStateException.
 */
package com.dorlano.app.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlano.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AccountSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value is how unbind detects that bindings
   * are already cleared.
   */
  private AccountSettingActivity target;

  /**
   * Each View field from here down keeps one view that got a click listener, so unbind can detach
   * it. This one holds the left title icon.
   */
  private View view2131296806;

  private View view2131296815;

  private View view2131296814;

  private View view2131296612;

  private View view2131296293;

  private View view2131296296;

  private View view2131296325;

  private View view2131296601;

  private View view2131296550;

  private View view2131296655;

  private View view2131296654;

  private View view2131296300;

  @UiThread
  public AccountSettingActivity_ViewBinding(AccountSettingActivity target) {
    // Searches the window's decor view, so the activity's content must already be set when this
    // runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountSettingActivity_ViewBinding(final AccountSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing under source. The description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.title_iv_left, "field 'mTitleIvLeft' and method 'onClick'");
    // castView checks that the found view fits the field type and throws on a mismatch rather than
    // assigning a wrong type.
    target.mTitleIvLeft = Utils.castView(view, R.id.title_iv_left, "field 'mTitleIvLeft'", ImageView.class);
    view2131296806 = view;
    // The debouncing listener drops a click that arrives before an earlier debounced click has
    // been re-enabled, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_tv_left, "field 'mTitleTvLeft' and method 'onClick'");
    target.mTitleTvLeft = Utils.castView(view, R.id.title_tv_left, "field 'mTitleTvLeft'", TextView.class);
    view2131296815 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_tv_center, "field 'mTitleTvCenter' and method 'onClick'");
    target.mTitleTvCenter = Utils.castView(view, R.id.title_tv_center, "field 'mTitleTvCenter'", TextView.class);
    view2131296814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The right-hand title views are only assigned to fields. They get no listener, so they are
    // not kept for unbind.
    target.mTitleTvRight = Utils.findRequiredViewAsType(source, R.id.title_tv_right, "field 'mTitleTvRight'", TextView.class);
    target.mTitleIvRight = Utils.findRequiredViewAsType(source, R.id.title_iv_right, "field 'mTitleIvRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.profile_image, "field 'mProfileImage' and method 'onClick'");
    target.mProfileImage = Utils.castView(view, R.id.profile_image, "field 'mProfileImage'", CircleImageView.class);
    view2131296612 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.avatarLayout, "field 'mAvatarLayout' and method 'onClick'");
    target.mAvatarLayout = Utils.castView(view, R.id.avatarLayout, "field 'mAvatarLayout'", RelativeLayout.class);
    view2131296293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.baseInfoLayout, "field 'mBaseInfoLayout' and method 'onClick'");
    target.mBaseInfoLayout = Utils.castView(view, R.id.baseInfoLayout, "field 'mBaseInfoLayout'", RelativeLayout.class);
    view2131296296 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_password_layout, "field 'mChangePasswordLayout' and method 'onClick'");
    target.mChangePasswordLayout = Utils.castView(view, R.id.change_password_layout, "field 'mChangePasswordLayout'", RelativeLayout.class);
    view2131296325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.performLayout, "field 'mPerformLayout' and method 'onClick'");
    target.mPerformLayout = Utils.castView(view, R.id.performLayout, "field 'mPerformLayout'", RelativeLayout.class);
    view2131296601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logoutButton, "field 'mLogoutButton' and method 'onClick'");
    target.mLogoutButton = Utils.castView(view, R.id.logoutButton, "field 'mLogoutButton'", Button.class);
    view2131296550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bind_wechat, "field 'rl_bind_wechat' and method 'onClick'");
    target.rl_bind_wechat = Utils.castView(view, R.id.rl_bind_wechat, "field 'rl_bind_wechat'", RelativeLayout.class);
    view2131296655 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bind_code, "field 'rl_bind_code' and method 'onClick'");
    target.rl_bind_code = Utils.castView(view, R.id.rl_bind_code, "field 'rl_bind_code'", RelativeLayout.class);
    view2131296654 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_wx_note is bound as a field only, with no click handling.
    target.tv_wx_note = Utils.findRequiredViewAsType(source, R.id.tv_wx_note, "field 'tv_wx_note'", TextView.class);
    // bind_layout is wired for onClick only. It has no activity field, so only this class keeps a
    // reference to it.
    view = Utils.findRequiredView(source, R.id.bind_layout, "method 'onClick'");
    view2131296300 = view;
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
    AccountSettingActivity target = this.target;
    // Guards against a second unbind. The check must come before target is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds these views after unbinding.
    target.mTitleIvLeft = null;
    target.mTitleTvLeft = null;
    target.mTitleTvCenter = null;
    target.mTitleTvRight = null;
    target.mTitleIvRight = null;
    target.mProfileImage = null;
    target.mAvatarLayout = null;
    target.mBaseInfoLayout = null;
    target.mChangePasswordLayout = null;
    target.mPerformLayout = null;
    target.mLogoutButton = null;
    target.rl_bind_wechat = null;
    target.rl_bind_code = null;
    target.tv_wx_note = null;

    // Detaches each stored listener, each of which captures the target, and then drops the view
    // reference.
    view2131296806.setOnClickListener(null);
    view2131296806 = null;
    view2131296815.setOnClickListener(null);
    view2131296815 = null;
    view2131296814.setOnClickListener(null);
    view2131296814 = null;
    view2131296612.setOnClickListener(null);
    view2131296612 = null;
    view2131296293.setOnClickListener(null);
    view2131296293 = null;
    view2131296296.setOnClickListener(null);
    view2131296296 = null;
    view2131296325.setOnClickListener(null);
    view2131296325 = null;
    view2131296601.setOnClickListener(null);
    view2131296601 = null;
    view2131296550.setOnClickListener(null);
    view2131296550 = null;
    view2131296655.setOnClickListener(null);
    view2131296655 = null;
    view2131296654.setOnClickListener(null);
    view2131296654 = null;
    view2131296300.setOnClickListener(null);
    view2131296300 = null;
  }
}
