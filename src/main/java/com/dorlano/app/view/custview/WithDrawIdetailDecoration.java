/*
 * Puts the same space, from UIUtils.dip2px(5), on all four sides of each item in a RecyclerView.
 */
package com.dorlano.app.view.custview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorlano.app.utils.UIUtils;

/**
 * Even 5dp spacing around each withdrawal tier cell.
 */
public class WithDrawIdetailDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int space = UIUtils.dip2px(5);
        // Because every side gets the same space, two neighbouring cells end up two spaces apart,
        // and edge cells one space from the list border.
        outRect.set(space, space, space, space);
    }
}
