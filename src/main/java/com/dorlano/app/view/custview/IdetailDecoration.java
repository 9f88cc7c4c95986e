package com.dorlano.app.view.custview;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorlano.app.utils.UIUtils;

/**
 * Spacing for the item details grid: the full-width header gets none; the two-column items get
 * 8dp at the outer edges and between them, and 8dp above.
 */
public class IdetailDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (!(manager instanceof GridLayoutManager) || !(view.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
            return;
        }
        int spanCount = ((GridLayoutManager) manager).getSpanCount();
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        if (lp.getSpanSize() >= spanCount) {
            return;
        }
        int edge = UIUtils.dip2px(8);
        int column = lp.getSpanIndex();
        outRect.left = column == 0 ? edge : edge / 2;
        outRect.right = column == spanCount - 1 ? edge : edge / 2;
        outRect.top = edge;
    }
}
