/*
 * Connects BindWeChatActivity's annotated fields and its save click to views in a given root.
 * unbind later clears them. Construction must happen after the activity's layout exists, because
 * every view is looked up by id at that point.
 */
package com.dorlano.app.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlano.app.R;
import com.dorlano.app.view.custview.TitleBarView;

public class BindWeChatActivity_ViewBinding implements Unbinder {
  private BindWeChatActivity target;

  private View btnSaveView;

  @UiThread
  public BindWeChatActivity_ViewBinding(BindWeChatActivity target) {
    // The activity's window decor view is used as the root for all the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindWeChatActivity_ViewBinding(final BindWeChatActivity target, View source) {
    this.target = target;

    // Each required lookup fails at bind time if the id is absent or the view has another type.
    target.mBindWxTitle = Utils.findRequiredViewAsType(source, R.id.bind_wx_title, "field 'mBindWxTitle'", TitleBarView.class);
    target.mEdWxNumber = Utils.findRequiredViewAsType(source, R.id.ed_wx_number, "field 'mEdWxNumber'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onClick'");
    target.mBtnSave = Utils.castView(view, R.id.btn_save, "field 'mBtnSave'", Button.class);
    // The save view is kept so unbind can detach its listener after the field has been nulled.
    btnSaveView = view;
    // The debouncing wrapper drops rapid repeat taps before they reach target.onClick.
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
    BindWeChatActivity target = this.target;
    // A second unbind throws, because the target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBindWxTitle = null;
    target.mEdWxNumber = null;
    target.mBtnSave = null;

    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
