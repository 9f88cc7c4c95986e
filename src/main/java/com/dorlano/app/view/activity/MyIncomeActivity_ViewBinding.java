/*
 * Connects MyIncomeActivity's annotated fields to the views inside a source view and routes clicks
 * on the date row and the three period selectors to its onClick. The constructor looks up each
 * view by id, casts it to the field's type and keeps the four clickable views in its own fields.
 * unbind later clears both the activity's fields and those listeners, and it may be called only
 * once.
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
import com.dorlano.app.view.custview.ChooseReaView;

public class MyIncomeActivity_ViewBinding implements Unbinder {
  private MyIncomeActivity target;

  /**
   * Views that received click listeners, kept so unbind can remove them.
   */
  private View rlDateView;
  private View crvDayView;
  private View crvMonthView;
  private View crvLastMonthView;

  /**
   * Uses the activity window's decor view as the search root, so the activity's content must
   * already be in place when this runs.
   */
  @UiThread
  public MyIncomeActivity_ViewBinding(MyIncomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyIncomeActivity_ViewBinding(final MyIncomeActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and be of the given type; the description string
    // names the field in the error raised when it doesn't.
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvDayTotal = Utils.findRequiredViewAsType(source, R.id.tv_day_total, "field 'tvDayTotal'", TextView.class);
    target.rlDay = Utils.findRequiredViewAsType(source, R.id.rl_day, "field 'rlDay'", RelativeLayout.class);
    target.tvMoTotal = Utils.findRequiredViewAsType(source, R.id.tv_mo_total, "field 'tvMoTotal'", TextView.class);
    target.rlMonth = Utils.findRequiredViewAsType(source, R.id.rl_month, "field 'rlMonth'", RelativeLayout.class);
    target.tvLastMoTotal = Utils.findRequiredViewAsType(source, R.id.tv_last_mo_total, "field 'tvLastMoTotal'", TextView.class);
    target.rlLastMonth = Utils.findRequiredViewAsType(source, R.id.rl_last_month, "field 'rlLastMonth'", RelativeLayout.class);
    target.tvDateStr = Utils.findRequiredViewAsType(source, R.id.tv_date_str, "field 'tvDateStr'", TextView.class);
    View view;
    // Clickable views are first found as plain views and then cast. They are held in rlDateView
    // and its siblings so that unbind can detach their listeners.
    view = Utils.findRequiredView(source, R.id.rl_date, "field 'rlDate' and method 'onClick'");
    target.rlDate = Utils.castView(view, R.id.rl_date, "field 'rlDate'", RelativeLayout.class);
    rlDateView = view;
    // The debouncing listener drops a click that follows another too quickly, then forwards the
    // view to target.onClick, which dispatches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSocOrder = Utils.findRequiredViewAsType(source, R.id.tv_soc_order, "field 'tvSocOrder'", TextView.class);
    target.tvSocTotal = Utils.findRequiredViewAsType(source, R.id.tv_soc_total, "field 'tvSocTotal'", TextView.class);
    target.tvMeOrder = Utils.findRequiredViewAsType(source, R.id.tv_me_order, "field 'tvMeOrder'", TextView.class);
    target.tvMeTotal = Utils.findRequiredViewAsType(source, R.id.tv_me_total, "field 'tvMeTotal'", TextView.class);
    target.tvOneAppend = Utils.findRequiredViewAsType(source, R.id.tv_one_append, "field 'tvOneAppend'", TextView.class);
    target.tvOneOrder = Utils.findRequiredViewAsType(source, R.id.tv_one_order, "field 'tvOneOrder'", TextView.class);
    target.tvOneTotal = Utils.findRequiredViewAsType(source, R.id.tv_one_total, "field 'tvOneTotal'", TextView.class);
    target.tvTwoAppend = Utils.findRequiredViewAsType(source, R.id.tv_two_append, "field 'tvTwoAppend'", TextView.class);
    target.tvTwoOrder = Utils.findRequiredViewAsType(source, R.id.tv_two_order, "field 'tvTwoOrder'", TextView.class);
    target.tvTwoTotal = Utils.findRequiredViewAsType(source, R.id.tv_two_total, "field 'tvTwoTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.crv_day, "field 'crv_day' and method 'onClick'");
    target.crv_day = Utils.castView(view, R.id.crv_day, "field 'crv_day'", ChooseReaView.class);
    crvDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.crv_month, "field 'crv_month' and method 'onClick'");
    target.crv_month = Utils.castView(view, R.id.crv_month, "field 'crv_month'", ChooseReaView.class);
    crvMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.crv_last_month, "field 'crv_last_month' and method 'onClick'");
    target.crv_last_month = Utils.castView(view, R.id.crv_last_month, "field 'crv_last_month'", ChooseReaView.class);
    crvLastMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_me_member_yellow = Utils.findRequiredViewAsType(source, R.id.tv_me_member_yellow, "field 'tv_me_member_yellow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyIncomeActivity target = this.target;
    // A second unbind finds target null and throws, since the references were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that the guard above trips on any later call.
    this.target = null;

    target.tvTotal = null;
    target.tvDayTotal = null;
    target.rlDay = null;
    target.tvMoTotal = null;
    target.rlMonth = null;
    target.tvLastMoTotal = null;
    target.rlLastMonth = null;
    target.tvDateStr = null;
    target.rlDate = null;
    target.tvSocOrder = null;
    target.tvSocTotal = null;
    target.tvMeOrder = null;
    target.tvMeTotal = null;
    target.tvOneAppend = null;
    target.tvOneOrder = null;
    target.tvOneTotal = null;
    target.tvTwoAppend = null;
    target.tvTwoOrder = null;
    target.tvTwoTotal = null;
    target.crv_day = null;
    target.crv_month = null;
    target.crv_last_month = null;
    target.tv_me_member_yellow = null;

    // Listeners are removed as well as the references, so the views no longer hold callbacks into
    // the activity.
    rlDateView.setOnClickListener(null);
    rlDateView = null;
    crvDayView.setOnClickListener(null);
    crvDayView = null;
    crvMonthView.setOnClickListener(null);
    crvMonthView = null;
    crvLastMonthView.setOnClickListener(null);
    crvLastMonthView = null;
  }
}
