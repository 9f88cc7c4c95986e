/*
 * Connects EZWebActivity's view fields to views looked up by id and sends clicks on the title back
 * arrow to its onClick, then undoes all of this in unbind. The one-argument constructor searches
 * the window's decor view, while the two-argument one accepts any root view. The clicked view is
 * kept in titleIvLeftView so that unbind can remove its listener.
 */
package com.dorlano.app.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlano.app.R;

public class EZWebActivity_ViewBinding implements Unbinder {
  private EZWebActivity target;

  private View titleIvLeftView;

  @UiThread
  public EZWebActivity_ViewBinding(EZWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EZWebActivity_ViewBinding(final EZWebActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.title_iv_left, "field 'mTitleIvLeft' and method 'onClick'");
    target.mTitleIvLeft = Utils.castView(view, R.id.title_iv_left, "field 'mTitleIvLeft'", ImageView.class);
    titleIvLeftView = view;
    // DebouncingOnClickListener drops clicks that follow another too closely, so rapid taps on the
    // arrow lead to a single back action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mTitleTvCenter = Utils.findRequiredViewAsType(source, R.id.title_tv_center, "field 'mTitleTvCenter'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EZWebActivity target = this.target;
    // A second unbind throws instead of doing nothing; target is nulled right after this check so
    // that any repeat call is caught.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleIvLeft = null;
    target.mTitleTvCenter = null;
    target.mWebView = null;

    titleIvLeftView.setOnClickListener(null);
    titleIvLeftView = null;
  }
}
