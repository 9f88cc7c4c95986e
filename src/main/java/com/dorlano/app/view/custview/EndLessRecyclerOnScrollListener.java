/*
 * Calls onLoadMore once the list comes to rest with its last item completely visible, but only if
 * the most recent scroll step moved downward. Reaching the end while scrolling up does not trigger
 * it. The RecyclerView must use a LinearLayoutManager for the cast below.
 */
package com.dorlano.app.view.custview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class EndLessRecyclerOnScrollListener  extends RecyclerView.OnScrollListener {
    private OnLoadMoreListener loadMoreListener;
    private boolean scrollingDown = false;

    public EndLessRecyclerOnScrollListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
            if (scrollingDown) {
                loadMoreListener.onLoadMore();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // This is overwritten on every scroll step, so only the direction of the last delta
        // counts, and a zero delta counts as not downward.
        scrollingDown = dy > 0;
    }
}
