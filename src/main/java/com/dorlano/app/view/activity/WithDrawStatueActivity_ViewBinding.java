/*
 * Binds the withdrawal-status screen's views into fields of a WithDrawStatueActivity and routes
 * back-button clicks to its onClick, then undoes both in unbind. The constructors must run on the
 * UI thread after the layout is set, because each lookup requires its view to exist. unbind must
 * be called exactly once, before the activity is discarded.
 */
package com.dorlano.app.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlano.app.R;
import com.dorlano.app.view.custview.TitleBarView;

public class WithDrawStatueActivity_ViewBinding implements Unbinder {
  private WithDrawStatueActivity target;

  private View btnBackView;

  @UiThread
  public WithDrawStatueActivity_ViewBinding(WithDrawStatueActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithDrawStatueActivity_ViewBinding(final WithDrawStatueActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleBarView.class);
    target.mTvApplytime = Utils.findRequiredViewAsType(source, R.id.tv_applytime, "field 'mTvApplytime'", TextView.class);
    target.mTvEstime = Utils.findRequiredViewAsType(source, R.id.tv_estime, "field 'mTvEstime'", TextView.class);
    target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mTvAmount'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", TextView.class);
    View view;
    // The found view is kept in btnBackView as well as cast into mBtnBack. That lets unbind detach
    // the listener after the target field has been cleared.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", Button.class);
    btnBackView = view;
    // The debouncing listener filters rapid repeat clicks before passing the click to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WithDrawStatueActivity target = this.target;
    // A second unbind fails here instead of touching fields that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mTvApplytime = null;
    target.mTvEstime = null;
    target.mTvAmount = null;
    target.mTvType = null;
    target.mTvAccount = null;
    target.mBtnBack = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
