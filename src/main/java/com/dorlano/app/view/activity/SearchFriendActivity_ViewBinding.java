/*
 * Connects SearchFriendActivity's annotated fields to views found under a source view, and routes
 * clicks on iv_back and tv_cancle to target.onClick through debouncing listeners. Both clicked
 * views are kept in fields so unbind can detach their listeners. unbind then clears the target's
 * view fields.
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
import com.dorlano.app.view.custview.ClearEditText;
import com.dorlano.app.view.custview.RefreshListView;

public class SearchFriendActivity_ViewBinding implements Unbinder {
  private SearchFriendActivity target;

  /**
   * Holds the iv_back view so unbind can remove its listener.
   */
  private View view2131296458;

  /**
   * Holds the tv_cancle view for the same reason.
   */
  private View view2131296856;

  @UiThread
  public SearchFriendActivity_ViewBinding(SearchFriendActivity target) {
    // Uses the activity window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchFriendActivity_ViewBinding(final SearchFriendActivity target, View source) {
    this.target = target;

    View view;
    // Looks the view up as required, so a missing iv_back fails binding with the quoted field and
    // method names in the message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131296458 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.serachMfCed = Utils.findRequiredViewAsType(source, R.id.serach_mf_ced, "field 'serachMfCed'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle' and method 'onClick'");
    target.tvCancle = Utils.castView(view, R.id.tv_cancle, "field 'tvCancle'", TextView.class);
    view2131296856 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rflSearchFriend = Utils.findRequiredViewAsType(source, R.id.rfl_search_friend, "field 'rflSearchFriend'", RefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFriendActivity target = this.target;
    // Calling unbind a second time throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.serachMfCed = null;
    target.tvCancle = null;
    target.rflSearchFriend = null;

    // Detaches both click listeners so the views no longer call back into the activity.
    view2131296458.setOnClickListener(null);
    view2131296458 = null;
    view2131296856.setOnClickListener(null);
    view2131296856 = null;
  }
}
