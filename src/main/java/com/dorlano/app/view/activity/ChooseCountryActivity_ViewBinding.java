/*
 * Connects ChooseCountryActivity's title views to the layout and routes their clicks. The
 * constructor looks up the views in the given root, which is the window's decor view by default,
 * and stores them in the activity's fields. It gives the back icon and back text a
 * DebouncingOnClickListener that calls the activity's onClick. unbind clears those fields and
 * listeners, and a second call throws.
 */
package com.dorlano.app.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlano.app.R;

public class ChooseCountryActivity_ViewBinding implements Unbinder {
  private ChooseCountryActivity target;

  /**
   * Kept so unbind can remove the listener from the back icon.
   */
  private View view2131296806;

  /**
   * Kept so unbind can remove the listener from the back text.
   */
  private View view2131296815;

  @UiThread
  public ChooseCountryActivity_ViewBinding(ChooseCountryActivity target) {
    // The decor view is the search root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseCountryActivity_ViewBinding(final ChooseCountryActivity target, View source) {
    this.target = target;

    View view;
    // Throws, naming the field and method, if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.title_iv_left, "field 'mTitleIvLeft' and method 'onClick'");
    target.mTitleIvLeft = Utils.castView(view, R.id.title_iv_left, "field 'mTitleIvLeft'", ImageView.class);
    view2131296806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_tv_left, "field 'mTitleTvLeft' and method 'onClick'");
    target.mTitleTvLeft = Utils.castView(view, R.id.title_tv_left, "field 'mTitleTvLeft'", TextView.class);
    view2131296815 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTitleTvCenter = Utils.findRequiredViewAsType(source, R.id.title_tv_center, "field 'mTitleTvCenter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseCountryActivity target = this.target;
    // Clearing target first makes a repeated unbind fail here rather than touch cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleIvLeft = null;
    target.mTitleTvLeft = null;
    target.mTitleTvCenter = null;

    view2131296806.setOnClickListener(null);
    view2131296806 = null;
    view2131296815.setOnClickListener(null);
    view2131296815 = null;
  }
}
