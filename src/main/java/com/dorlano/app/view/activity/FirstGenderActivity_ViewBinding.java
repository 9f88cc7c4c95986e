/*
 * Connects a FirstGenderActivity to its layout. The two check-icon ImageViews are bound as plain
 * fields. The male row, the female row and the next-step button are bound and given click
 * listeners that all forward to the activity's onClick(View). Those three views are also kept here
 * so unbind() can detach their listeners. unbind() then clears every bound field and may run only
 * once.
 */
package com.dorlano.app.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlano.app.R;

public class FirstGenderActivity_ViewBinding implements Unbinder {
  private FirstGenderActivity target;

  private View view2131296416;

  private View view2131296415;

  private View view2131296306;

  @UiThread
  public FirstGenderActivity_ViewBinding(FirstGenderActivity target) {
    // Uses the window's decor view as the search root, so the views must already be in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FirstGenderActivity_ViewBinding(final FirstGenderActivity target, View source) {
    this.target = target;

    View view;
    target.ivMaleSelect = Utils.findRequiredViewAsType(source, R.id.iv_male_select, "field 'ivMaleSelect'", ImageView.class);
    // The view is looked up once as a plain View so the same object can be cast into the field,
    // stored for unbind(), and given a listener. A missing id or wrong type fails here, at bind
    // time.
    view = Utils.findRequiredView(source, R.id.gender_male, "field 'genderMale' and method 'onClick'");
    target.genderMale = Utils.castView(view, R.id.gender_male, "field 'genderMale'", RelativeLayout.class);
    view2131296416 = view;
    // Rapid repeated taps are debounced before reaching onClick. onClick dispatches on the view id
    // and sets gender 1 for this row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivFemaleSelect = Utils.findRequiredViewAsType(source, R.id.iv_female_select, "field 'ivFemaleSelect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.gender_female, "field 'genderFemale' and method 'onClick'");
    target.genderFemale = Utils.castView(view, R.id.gender_female, "field 'genderFemale'", RelativeLayout.class);
    view2131296415 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'btnNextStep' and method 'onClick'");
    target.btnNextStep = Utils.castView(view, R.id.btn_next_step, "field 'btnNextStep'", Button.class);
    view2131296306 = view;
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
    FirstGenderActivity target = this.target;
    // A null target means unbind() already ran. Clearing it next makes any later call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMaleSelect = null;
    target.genderMale = null;
    target.ivFemaleSelect = null;
    target.genderFemale = null;
    target.btnNextStep = null;

    // The listeners capture the activity, so detaching them releases that reference along with the
    // stored views.
    view2131296416.setOnClickListener(null);
    view2131296416 = null;
    view2131296415.setOnClickListener(null);
    view2131296415 = null;
    view2131296306.setOnClickListener(null);
    view2131296306 = null;
  }
}
