/*
 * Connects a FirstUserInitActivity to its layout. The photo view, the circular icon view and the
 * save button are bound and given click listeners that forward to the activity's onClick(View).
 * The nickname EditText is bound as a plain field. The three clickable views are kept here so
 * unbind() can detach their listeners. unbind() clears all four activity fields and throws if
 * called twice.
 */
package com.dorlano.app.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlano.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FirstUserInitActivity_ViewBinding implements Unbinder {
  private FirstUserInitActivity target;

  private View view2131296495;

  private View view2131296473;

  private View view2131296308;

  @UiThread
  public FirstUserInitActivity_ViewBinding(FirstUserInitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FirstUserInitActivity_ViewBinding(final FirstUserInitActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class fails here, when the screen is bound, instead of
    // leaving a null field.
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto' and method 'onClick'");
    target.ivPhoto = Utils.castView(view, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    view2131296495 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_icon, "field 'ivIcon' and method 'onClick'");
    target.ivIcon = Utils.castView(view, R.id.iv_icon, "field 'ivIcon'", CircleImageView.class);
    view2131296473 = view;
    // The photo and icon views lead to the same onClick case, which opens the head-icon picker
    // with request code 1.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view2131296308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound after the listeners, but onClick only reads it once a tap arrives, by which time every
    // field is set.
    target.ed_nickName = Utils.findRequiredViewAsType(source, R.id.ed_nickName, "field 'ed_nickName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstUserInitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
    target.ivIcon = null;
    target.btnSave = null;
    target.ed_nickName = null;

    // Removing each listener drops its captured reference to the activity before the stored view
    // is cleared.
    view2131296495.setOnClickListener(null);
    view2131296495 = null;
    view2131296473.setOnClickListener(null);
    view2131296473 = null;
    view2131296308.setOnClickListener(null);
    view2131296308 = null;
  }
}
