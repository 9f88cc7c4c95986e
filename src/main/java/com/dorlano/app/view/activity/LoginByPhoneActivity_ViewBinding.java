/*
 * Connects LoginByPhoneActivity to its layout. The constructor looks up each view field by id and
 * casts it to the field's type. For the six clickable views it also installs a debouncing listener
 * that forwards the click to target.onClick. Every view must exist with the expected type or
 * binding fails. unbind reverses this work, clearing the fields and the listeners, and may be
 * called only once per binding.
 */
package com.dorlano.app.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlano.app.R;

public class LoginByPhoneActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is null after unbind, which is how a second unbind is detected.
   */
  private LoginByPhoneActivity target;

  /**
   * The six view7f fields hold the clickable views so that unbind can detach their listeners after
   * the activity's own fields are cleared.
   */
  private View view7f0903db;

  private View view7f090107;

  private View view7f090397;

  private View view7f0900ee;

  private View view7f090456;

  private View view7f090459;

  /**
   * Uses the window's decor view as the search root, so the layout must already be set on the
   * activity before this runs.
   */
  @UiThread
  public LoginByPhoneActivity_ViewBinding(LoginByPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginByPhoneActivity_ViewBinding(final LoginByPhoneActivity target, View source) {
    this.target = target;

    View view;
    // The same view serves as both a field and a click source, so it is found once, cast, kept for
    // unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.title_tv_left, "field 'mTitleTvLeft' and method 'onClick'");
    target.mTitleTvLeft = Utils.castView(view, R.id.title_tv_left, "field 'mTitleTvLeft'", TextView.class);
    view7f0903db = view;
    // DebouncingOnClickListener ignores a click that follows another before the first is handled,
    // so a quick double tap on login does not call login twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handlers are found and cast in one step.
    target.mTitleTvCenter = Utils.findRequiredViewAsType(source, R.id.title_tv_center, "field 'mTitleTvCenter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_tv_right, "field 'mTitleTvRight' and method 'onClick'");
    target.mTitleTvRight = Utils.castView(view, R.id.title_tv_right, "field 'mTitleTvRight'", TextView.class);
    view7f090107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvForLoginInRl01 = Utils.findRequiredViewAsType(source, R.id.tv_for_login_in_rl_01, "field 'mTvForLoginInRl01'", TextView.class);
    target.mTvForLoginLocation = Utils.findRequiredViewAsType(source, R.id.tv_for_login_location, "field 'mTvForLoginLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_for_login_choose_location, "field 'mRlForLoginChooseLocation' and method 'onClick'");
    target.mRlForLoginChooseLocation = Utils.castView(view, R.id.rl_for_login_choose_location, "field 'mRlForLoginChooseLocation'", RelativeLayout.class);
    view7f090397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvForLoginInRl02 = Utils.findRequiredViewAsType(source, R.id.tv_for_login_in_rl_02, "field 'mTvForLoginInRl02'", TextView.class);
    target.mEdForLoginPhoneNumber = Utils.findRequiredViewAsType(source, R.id.ed_for_login_phone_number, "field 'mEdForLoginPhoneNumber'", EditText.class);
    target.mTvForLoginInRl03 = Utils.findRequiredViewAsType(source, R.id.tv_for_login_in_rl_03, "field 'mTvForLoginInRl03'", TextView.class);
    target.mEdForLoginPwd = Utils.findRequiredViewAsType(source, R.id.ed_for_login_pwd, "field 'mEdForLoginPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.logoutButton, "field 'mLogoutButton' and method 'onClick'");
    target.mLogoutButton = Utils.castView(view, R.id.logoutButton, "field 'mLogoutButton'", Button.class);
    view7f0900ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_for_login_forgetpwd, "field 'mTvForLoginForgetpwd' and method 'onClick'");
    target.mTvForLoginForgetpwd = Utils.castView(view, R.id.tv_for_login_forgetpwd, "field 'mTvForLoginForgetpwd'", TextView.class);
    view7f090456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_for_login_language, "field 'mTvForLoginLanguage' and method 'onClick'");
    target.mTvForLoginLanguage = Utils.castView(view, R.id.tv_for_login_language, "field 'mTvForLoginLanguage'", TextView.class);
    view7f090459 = view;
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
    LoginByPhoneActivity target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.mTitleTvLeft = null;
    target.mTitleTvCenter = null;
    target.mTitleTvRight = null;
    target.mTvForLoginInRl01 = null;
    target.mTvForLoginLocation = null;
    target.mRlForLoginChooseLocation = null;
    target.mTvForLoginInRl02 = null;
    target.mEdForLoginPhoneNumber = null;
    target.mTvForLoginInRl03 = null;
    target.mEdForLoginPwd = null;
    target.mLogoutButton = null;
    target.mTvForLoginForgetpwd = null;
    target.mTvForLoginLanguage = null;

    // Removing each listener breaks the link from the view back to the activity through target;
    // the stored view reference is then dropped.
    view7f0903db.setOnClickListener(null);
    view7f0903db = null;
    view7f090107.setOnClickListener(null);
    view7f090107 = null;
    view7f090397.setOnClickListener(null);
    view7f090397 = null;
    view7f0900ee.setOnClickListener(null);
    view7f0900ee = null;
    view7f090456.setOnClickListener(null);
    view7f090456 = null;
    view7f090459.setOnClickListener(null);
    view7f090459 = null;
  }
}
