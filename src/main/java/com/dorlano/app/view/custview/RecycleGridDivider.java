/*
 * Spaces out the cells of a grid RecyclerView by setting an offset for each item from its column
 * and row, without drawing anything of its own.
 */
package com.dorlano.app.view.custview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorlano.app.utils.DensityUtil;

/**
 * 给recycleview添加边界
 * */
public class RecycleGridDivider extends RecyclerView.ItemDecoration{

    private int spacing;
    private int color;
    private Paint paint;

    public RecycleGridDivider(){
        this(DensityUtil.dp2px(1.0f));
    }

    public RecycleGridDivider(int spacing){
        this(spacing, 0);
    }

    /**
     * Through the shorter constructors the color defaults to 0; spacing is in pixels.
     */
    public RecycleGridDivider(int spacing, int color){
        this.spacing = spacing;
        this.color = color;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast needs a GridLayoutManager; any other layout manager throws ClassCastException.
        GridLayoutManager lm = (GridLayoutManager) parent.getLayoutManager();
        int childCount = parent.getChildCount();

        int spanCount = lm.getSpanCount(); //行数或列数
        for(int k = 0; k < childCount; k++){
            int position = parent.getChildAdapterPosition(view);
            // An odd spacing loses a pixel: spacing 3 gives 1 on each side of a gap, so
            // neighbouring cells end up 2 apart.
            int hSpacing = spacing / 2;
            if(position < spanCount){
                // The first column gets no left offset, the last column no right offset, and the
                // others half the spacing on both sides; with 3 spans and spacing 4, the columns
                // get (0,2), (2,2) and (2,0). A single span counts as the first column, so it
                // keeps a right offset.
                int leftGrid = position % spanCount;
                leftGrid  = (leftGrid == 0) ? 0 : (leftGrid == spanCount - 1) ? hSpacing : hSpacing;
                int rightGrid = position % spanCount;
                rightGrid = (rightGrid == 0) ?  hSpacing : (rightGrid == spanCount - 1) ? 0 : hSpacing;
                outRect.set(leftGrid, 0, rightGrid, 0);
            }else{
                int leftGrid = position % spanCount;
                leftGrid  = (leftGrid == 0) ? 0 : (leftGrid == spanCount - 1) ? hSpacing : hSpacing;
                int rightGrid = position % spanCount;
                rightGrid = (rightGrid == 0) ? hSpacing : (rightGrid == spanCount - 1) ? 0 : hSpacing;
                // Items past the first row also get the full spacing on top, so rows are separated
                // while the first row sits flush.
                outRect.set(leftGrid, spacing, rightGrid,0);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
