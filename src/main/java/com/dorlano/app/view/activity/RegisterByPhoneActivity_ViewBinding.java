/*
 * Connects RegisterByPhoneActivity's @BindView fields and its onClick method to the inflated
 * views, and undoes that link in unbind. The constructor finds each view by id under a source
 * view, casts it to the field's type and stores it in the activity. The six clickable views are
 * also kept in this object and given listeners that forward to target.onClick, so the activity's
 * switch on the view id decides what happens. unbind clears the activity's fields and removes
 * those listeners, and may run only once.
 */
package com.dorlano.app.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlano.app.R;

public class RegisterByPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the binding as cleared.
   */
  private RegisterByPhoneActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the activity's
   * own fields have been nulled.
   */
  private View titleTvLeftClick;
  private View titleTvRightClick;
  private View rlForLoginChooseLocationClick;
  private View getCodeBtnClick;
  private View logoutButtonClick;
  private View llCheckUerClick;

  @UiThread
  public RegisterByPhoneActivity_ViewBinding(RegisterByPhoneActivity target) {
    // Uses the activity window's decor view as the search root, so the content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterByPhoneActivity_ViewBinding(final RegisterByPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and castView throws if the
    // view's type does not match the field. The description string names the field and method for
    // that error.
    view = Utils.findRequiredView(source, R.id.title_tv_left, "field 'mTitleTvLeft' and method 'onClick'");
    target.mTitleTvLeft = Utils.castView(view, R.id.title_tv_left, "field 'mTitleTvLeft'", TextView.class);
    titleTvLeftClick = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks before calling doClick,
    // which passes the clicked view so the activity can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are found and cast in one call and keep no extra reference here.
    target.mTitleTvCenter = Utils.findRequiredViewAsType(source, R.id.title_tv_center, "field 'mTitleTvCenter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_tv_right, "field 'mTitleTvRight' and method 'onClick'");
    target.mTitleTvRight = Utils.castView(view, R.id.title_tv_right, "field 'mTitleTvRight'", TextView.class);
    titleTvRightClick = view;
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
    rlForLoginChooseLocationClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvForLoginInRl02 = Utils.findRequiredViewAsType(source, R.id.tv_for_login_in_rl_02, "field 'mTvForLoginInRl02'", TextView.class);
    target.mEdForLoginPhoneNumber = Utils.findRequiredViewAsType(source, R.id.ed_for_login_phone_number, "field 'mEdForLoginPhoneNumber'", EditText.class);
    target.mTvForLoginInRl03 = Utils.findRequiredViewAsType(source, R.id.tv_for_login_in_rl_03, "field 'mTvForLoginInRl03'", TextView.class);
    view = Utils.findRequiredView(source, R.id.getCodeBtn, "field 'mGetCodeBtn' and method 'onClick'");
    target.mGetCodeBtn = Utils.castView(view, R.id.getCodeBtn, "field 'mGetCodeBtn'", Button.class);
    getCodeBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEdForCode = Utils.findRequiredViewAsType(source, R.id.ed_for_code, "field 'mEdForCode'", EditText.class);
    target.mEdForLoginPwd = Utils.findRequiredViewAsType(source, R.id.ed_for_login_pwd, "field 'mEdForLoginPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.logoutButton, "field 'mLogoutButton' and method 'onClick'");
    target.mLogoutButton = Utils.castView(view, R.id.logoutButton, "field 'mLogoutButton'", Button.class);
    logoutButtonClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ed_invite_code = Utils.findRequiredViewAsType(source, R.id.ed_invite_code, "field 'ed_invite_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_check_uer, "field 'll_check_uer' and method 'onClick'");
    target.ll_check_uer = Utils.castView(view, R.id.ll_check_uer, "field 'll_check_uer'", LinearLayout.class);
    llCheckUerClick = view;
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
    RegisterByPhoneActivity target = this.target;
    // A second call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the activity is no longer reachable through this object even though its
    // own fields are nulled next.
    this.target = null;

    target.mTitleTvLeft = null;
    target.mTitleTvCenter = null;
    target.mTitleTvRight = null;
    target.mTvForLoginInRl01 = null;
    target.mTvForLoginLocation = null;
    target.mRlForLoginChooseLocation = null;
    target.mTvForLoginInRl02 = null;
    target.mEdForLoginPhoneNumber = null;
    target.mTvForLoginInRl03 = null;
    target.mGetCodeBtn = null;
    target.mEdForCode = null;
    target.mEdForLoginPwd = null;
    target.mLogoutButton = null;
    target.ed_invite_code = null;
    target.ll_check_uer = null;

    // Each listener is removed before its reference is dropped, so the views stop calling back
    // into the activity.
    titleTvLeftClick.setOnClickListener(null);
    titleTvLeftClick = null;
    titleTvRightClick.setOnClickListener(null);
    titleTvRightClick = null;
    rlForLoginChooseLocationClick.setOnClickListener(null);
    rlForLoginChooseLocationClick = null;
    getCodeBtnClick.setOnClickListener(null);
    getCodeBtnClick = null;
    logoutButtonClick.setOnClickListener(null);
    logoutButtonClick = null;
    llCheckUerClick.setOnClickListener(null);
    llCheckUerClick = null;
  }
}
