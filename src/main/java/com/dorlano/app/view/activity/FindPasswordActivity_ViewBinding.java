/*
 * Connects a FindPasswordActivity to its layout. The constructor looks up thirteen views by id and
 * stores them in the activity's fields. Five of them also get a click listener that forwards every
 * click to the activity's single onClick(View). Those five are kept in this object's own fields so
 * unbind() can detach their listeners later. unbind() may run only once; a second call throws.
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

public class FindPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(). A null value here marks the bindings as
   * already released.
   */
  private FindPasswordActivity target;

  /**
   * Keeps the left title view so unbind() can remove its listener. The other four View fields
   * below do the same for the remaining clickable views.
   */
  private View view2131296815;

  private View view2131296816;

  private View view2131296669;

  private View view2131296417;

  private View view2131296550;

  @UiThread
  public FindPasswordActivity_ViewBinding(FindPasswordActivity target) {
    // Searches the whole window, starting from the decor view, so the content layout must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPasswordActivity_ViewBinding(final FindPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at once if the layout has no such id, so a missing view shows up at
    // bind time rather than as a null field later.
    view = Utils.findRequiredView(source, R.id.title_tv_left, "field 'mTitleTvLeft' and method 'onClick'");
    target.mTitleTvLeft = Utils.castView(view, R.id.title_tv_left, "field 'mTitleTvLeft'", TextView.class);
    view2131296815 = view;
    // The debouncing listener drops clicks that arrive in quick succession. It passes the clicked
    // view on, so onClick can tell the five sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are found and type-checked in one call. A view of the wrong
    // class fails here.
    target.mTitleTvCenter = Utils.findRequiredViewAsType(source, R.id.title_tv_center, "field 'mTitleTvCenter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_tv_right, "field 'mTitleTvRight' and method 'onClick'");
    target.mTitleTvRight = Utils.castView(view, R.id.title_tv_right, "field 'mTitleTvRight'", TextView.class);
    view2131296816 = view;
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
    view2131296669 = view;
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
    view2131296417 = view;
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
    view2131296550 = view;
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
    FindPasswordActivity target = this.target;
    // Reading and then clearing target makes a second unbind() throw instead of repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

    // Each anonymous listener captures target, so removing it drops that reference to the
    // activity. The stored view is then cleared as well.
    view2131296815.setOnClickListener(null);
    view2131296815 = null;
    view2131296816.setOnClickListener(null);
    view2131296816 = null;
    view2131296669.setOnClickListener(null);
    view2131296669 = null;
    view2131296417.setOnClickListener(null);
    view2131296417 = null;
    view2131296550.setOnClickListener(null);
    view2131296550 = null;
  }
}
