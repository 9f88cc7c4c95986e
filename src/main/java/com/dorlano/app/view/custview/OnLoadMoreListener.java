package com.dorlano.app.view.custview;

/**
 * Called when a list has been scrolled to its end.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
