/*
 * Binds the views of a ShareItemActivity layout to that activity's fields and sends clicks on five
 * text views to its onClick method, then undoes all of this in unbind. The constructor looks up
 * each required id under the source view, casts it to the field's type, and writes it into the
 * target. For the five clickable views it also keeps the view in a private field and attaches a
 * ButterKnife debouncing listener, which drops rapid repeat clicks before calling doClick. unbind
 * clears the target's fields, removes those five listeners, and may run only once.
 */
package com.dorlano.app.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlano.app.R;
import com.dorlano.app.view.custview.TitleBarView;

public class ShareItemActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can null the activity's fields; set to null by unbind, which is how a second
   * unbind call is detected.
   */
  private ShareItemActivity target;

  /**
   * Kept only so unbind can remove the click listener, because by then the matching target field
   * has already been set to null.
   */
  private View tvCopyView;
  private View tvShareWechatView;
  private View tvShareFgView;
  private View tvShareQqView;
  private View tvShareZoneView;

  @UiThread
  public ShareItemActivity_ViewBinding(ShareItemActivity target) {
    // Searches from the window's decor view, so every view in the activity's content can be found;
    // setContentView must already have run, or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareItemActivity_ViewBinding(final ShareItemActivity target, View source) {
    this.target = target;

    // The description string goes into the exception message when the id is missing or the view is
    // not of the requested type.
    target.shareItemTitle = Utils.findRequiredViewAsType(source, R.id.share_item_title, "field 'shareItemTitle'", TitleBarView.class);
    target.tvShareReward = Utils.findRequiredViewAsType(source, R.id.tv_share_reward, "field 'tvShareReward'", TextView.class);
    target.tvShareImageChoosed = Utils.findRequiredViewAsType(source, R.id.tv_share_image_choosed, "field 'tvShareImageChoosed'", TextView.class);
    target.rcvShare = Utils.findRequiredViewAsType(source, R.id.rcv_share, "field 'rcvShare'", RecyclerView.class);
    View view;
    // Finds the view and casts it in two separate steps, because the same View object is also kept
    // for the listener and for cleanup.
    view = Utils.findRequiredView(source, R.id.tv_copy, "field 'tvCopy' and method 'onClick'");
    target.tvCopy = Utils.castView(view, R.id.tv_copy, "field 'tvCopy'", TextView.class);
    tvCopyView = view;
    // All five listeners call the same target.onClick, so the activity must tell the buttons apart
    // by the clicked view p0, for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_wechat, "field 'tvShareWechat' and method 'onClick'");
    target.tvShareWechat = Utils.castView(view, R.id.tv_share_wechat, "field 'tvShareWechat'", TextView.class);
    tvShareWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_fg, "field 'tvShareFg' and method 'onClick'");
    target.tvShareFg = Utils.castView(view, R.id.tv_share_fg, "field 'tvShareFg'", TextView.class);
    tvShareFgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_qq, "field 'tvShareQq' and method 'onClick'");
    target.tvShareQq = Utils.castView(view, R.id.tv_share_qq, "field 'tvShareQq'", TextView.class);
    tvShareQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_zone, "field 'tvShareZone' and method 'onClick'");
    target.tvShareZone = Utils.castView(view, R.id.tv_share_zone, "field 'tvShareZone'", TextView.class);
    tvShareZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These five views are display-only and get no listener.
    target.tv_share_ctitle = Utils.findRequiredViewAsType(source, R.id.tv_share_ctitle, "field 'tv_share_ctitle'", TextView.class);
    target.tv_share_reprice = Utils.findRequiredViewAsType(source, R.id.tv_share_reprice, "field 'tv_share_reprice'", TextView.class);
    target.tv_share_cprice = Utils.findRequiredViewAsType(source, R.id.tv_share_cprice, "field 'tv_share_cprice'", TextView.class);
    target.tv_share_getcurl = Utils.findRequiredViewAsType(source, R.id.tv_share_getcurl, "field 'tv_share_getcurl'", TextView.class);
    target.tv_share_copy_pwd = Utils.findRequiredViewAsType(source, R.id.tv_share_copy_pwd, "field 'tv_share_copy_pwd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareItemActivity target = this.target;
    // Throws on a second call, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views so they are not used after unbinding.
    target.shareItemTitle = null;
    target.tvShareReward = null;
    target.tvShareImageChoosed = null;
    target.rcvShare = null;
    target.tvCopy = null;
    target.tvShareWechat = null;
    target.tvShareFg = null;
    target.tvShareQq = null;
    target.tvShareZone = null;
    target.tv_share_ctitle = null;
    target.tv_share_reprice = null;
    target.tv_share_cprice = null;
    target.tv_share_getcurl = null;
    target.tv_share_copy_pwd = null;

    // Each anonymous listener holds the target, so removing it releases that reference from the
    // view.
    tvCopyView.setOnClickListener(null);
    tvCopyView = null;
    tvShareWechatView.setOnClickListener(null);
    tvShareWechatView = null;
    tvShareFgView.setOnClickListener(null);
    tvShareFgView = null;
    tvShareQqView.setOnClickListener(null);
    tvShareQqView = null;
    tvShareZoneView.setOnClickListener(null);
    tvShareZoneView = null;
  }
}
