/*
 * Wires BindCodeActivity's title bar, code input and save button to views under a root view. Only
 * the save button gets a debouncing listener, which forwards to target.onClick, and it is kept so
 * the listener can be removed. unbind clears the three fields and that listener once, and throws
 * if it is called again.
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

public class BindCodeActivity_ViewBinding implements Unbinder {
  private BindCodeActivity target;

  /**
   * Holds the save button so unbind can detach its click listener.
   */
  private View view2131296308;

  @UiThread
  public BindCodeActivity_ViewBinding(BindCodeActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindCodeActivity_ViewBinding(final BindCodeActivity target, View source) {
    this.target = target;

    View view;
    target.mBindCodeTitle = Utils.findRequiredViewAsType(source, R.id.bind_code_title, "field 'mBindCodeTitle'", TitleBarView.class);
    target.mEdWxNumber = Utils.findRequiredViewAsType(source, R.id.ed_wx_number, "field 'mEdWxNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onClick'");
    target.mBtnSave = Utils.castView(view, R.id.btn_save, "field 'mBtnSave'", Button.class);
    view2131296308 = view;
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
    BindCodeActivity target = this.target;
    // Throws on a second unbind, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBindCodeTitle = null;
    target.mEdWxNumber = null;
    target.mBtnSave = null;

    view2131296308.setOnClickListener(null);
    view2131296308 = null;
  }
}
