/*
 * Wires WithDrawActivity's annotated fields and click handlers to the views in its layout. The
 * one-argument constructor binds against the activity window's decor view. Each required view is
 * looked up by id and cast, and the two clickable views forward to target.onClick through a
 * debouncing listener. unbind reverses all of this and may run only once.
 */
package com.dorlano.app.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlano.app.R;
import com.dorlano.app.view.custview.TitleBarView;

public class WithDrawActivity_ViewBinding implements Unbinder {
  private WithDrawActivity target;

  /**
   * The two clickable views are kept so that unbind can detach their listeners.
   */
  private View rlTypeWxWithdrawView;
  private View btnWithdrawView;

  @UiThread
  public WithDrawActivity_ViewBinding(WithDrawActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithDrawActivity_ViewBinding(final WithDrawActivity target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view fails here with an exception naming the field, rather than
    // as a later null dereference.
    target.titleWithdraw = Utils.findRequiredViewAsType(source, R.id.title_withdraw, "field 'titleWithdraw'", TitleBarView.class);
    target.tvCashWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_cash_withdraw, "field 'tvCashWithdraw'", TextView.class);
    target.tvPointWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_point_withdraw, "field 'tvPointWithdraw'", TextView.class);
    target.checkTypeWithdraw = Utils.findRequiredViewAsType(source, R.id.check_type_withdraw, "field 'checkTypeWithdraw'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.rl_type_wx_withdraw, "field 'rlTypeWxWithdraw' and method 'onClick'");
    target.rlTypeWxWithdraw = Utils.castView(view, R.id.rl_type_wx_withdraw, "field 'rlTypeWxWithdraw'", RelativeLayout.class);
    rlTypeWxWithdrawView = view;
    // The debouncing listener drops a click that comes right after another, so a quick double tap
    // on the row or on the withdraw button reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rcvWithdraw = Utils.findRequiredViewAsType(source, R.id.rcv_withdraw, "field 'rcvWithdraw'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_withdraw, "field 'btnWithdraw' and method 'onClick'");
    target.btnWithdraw = Utils.castView(view, R.id.btn_withdraw, "field 'btnWithdraw'", Button.class);
    btnWithdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_min_ammount = Utils.findRequiredViewAsType(source, R.id.tv_min_ammount, "field 'tv_min_ammount'", TextView.class);
    target.tv_wd_fee = Utils.findRequiredViewAsType(source, R.id.tv_wd_fee, "field 'tv_wd_fee'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithDrawActivity target = this.target;
    // Because the target is nulled first, a second call to unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleWithdraw = null;
    target.tvCashWithdraw = null;
    target.tvPointWithdraw = null;
    target.checkTypeWithdraw = null;
    target.rlTypeWxWithdraw = null;
    target.rcvWithdraw = null;
    target.btnWithdraw = null;
    target.tv_min_ammount = null;
    target.tv_wd_fee = null;

    // The listeners are removed so these views no longer hold a reference back to the activity.
    rlTypeWxWithdrawView.setOnClickListener(null);
    rlTypeWxWithdrawView = null;
    btnWithdrawView.setOnClickListener(null);
    btnWithdrawView = null;
  }
}
