/*
 * Gives every cell the same inset on all four sides, converted from 4 dp on each call, so
 * neighbouring cells end up 8 dp apart.
 */
package com.dorlano.app.view.custview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorlano.app.utils.UIUtils;

/**
 * Even 4dp spacing around each share picture cell.
 */
public class ShareImagDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int space = UIUtils.dip2px(4);
        outRect.set(space, space, space, space);
    }
}
