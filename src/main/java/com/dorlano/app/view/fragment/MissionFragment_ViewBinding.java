/*
 * Connects MissionFragment's lv_mis field to the RefreshListView with id lv_mis inside the given
 * root view, and fails if that view is missing or of another type. unbind clears the field again,
 * and a second unbind throws IllegalStateException.
 */
package com.dorlano.app.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlano.app.R;
import com.dorlano.app.view.custview.RefreshListView;

public class MissionFragment_ViewBinding implements Unbinder {
  private MissionFragment target;

  @UiThread
  public MissionFragment_ViewBinding(MissionFragment target, View source) {
    this.target = target;

    target.lv_mis = Utils.findRequiredViewAsType(source, R.id.lv_mis, "field 'lv_mis'", RefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MissionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_mis = null;
  }
}
