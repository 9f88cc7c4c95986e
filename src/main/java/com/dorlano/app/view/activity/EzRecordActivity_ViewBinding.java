/*
 * Fills EzRecordActivity's title bar and list fields from views looked up by id and sends clicks
 * on the root view itself to the activity's onClick(View). unbind clears those fields and removes
 * the root's listener, and a second unbind throws IllegalStateException.
 */
package com.dorlano.app.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlano.app.R;
import com.dorlano.app.view.custview.RefreshListView;
import com.dorlano.app.view.custview.TitleBarView;

public class EzRecordActivity_ViewBinding implements Unbinder {
  private EzRecordActivity target;

  private View viewSource;

  @UiThread
  public EzRecordActivity_ViewBinding(EzRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EzRecordActivity_ViewBinding(final EzRecordActivity target, View source) {
    this.target = target;

    target.ezReTitle = Utils.findRequiredViewAsType(source, R.id.ez_re_title, "field 'ezReTitle'", TitleBarView.class);
    target.rfl_ez_record = Utils.findRequiredViewAsType(source, R.id.rfl_ez_record, "field 'rfl_ez_record'", RefreshListView.class);
    // source is kept because unbind must remove the click listener from this same view.
    viewSource = source;
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is passed on, so onClick receives the root view.
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EzRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ezReTitle = null;
    target.rfl_ez_record = null;

    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
