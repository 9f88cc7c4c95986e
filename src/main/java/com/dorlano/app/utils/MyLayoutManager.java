/*
 * Sizes a RecyclerView to its items rather than to the space it is offered. onMeasure walks every
 * adapter position and calls measureChild, which borrows each view from the recycler, measures it
 * with its margins into a two-slot array, and hands it back. A vertical list takes the sum of the
 * item heights; a horizontal list takes the first item's height. Vertical scrolling is reported as
 * unavailable.
 */
package com.dorlano.app.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自定义的适配RecyclerView的LayoutManager
 * 按子元素的大小测量自身高度,并禁止纵向滚动
 */
public class MyLayoutManager extends LinearLayoutManager {
    private final int[] spareSize = new int[2];
    //设置一个默认的大小
    private int defaultMaxSize = 100;
    /**
     * Holds the width in slot 0 and the height in slot 1, margins included, of the item measured
     * last; it is reused across items and across measure passes.
     */
    private int[] childSize = new int[2];
    public MyLayoutManager(Context context){
        super(context);
    }
    public MyLayoutManager(Context context, int orientation,boolean reverse){
        super(context,orientation,reverse);
    }

    /**
     * Width is always the size from widthSpec; height is the computed rowHeight unless the height
     * mode is EXACTLY. Example: a vertical list of three items measuring 40, 50 and 60 pixels with
     * margins, under AT_MOST, gets a measured height of 150.
     */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        //得到宽度的模式
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        //得到高度的模式
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        //拿到宽度的大小
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        //拿到高度的大小
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int rowHeight = 0;
        int columnWidth = 0;
        for (int i = 0;i<getItemCount();i++){
            //计算一个item的宽度和高度
            try
            {
                // An UNSPECIFIED parent height lets items with WRAP_CONTENT height report their
                // natural height instead of being limited by the list.
                measureChild(recycler,i,widthSpec,View.MeasureSpec.makeMeasureSpec(i,View.MeasureSpec.UNSPECIFIED),childSize);
            }
            catch (IndexOutOfBoundsException e)
            {
                // When a position cannot be fetched, childSize keeps the values from the previous
                // measurement, and those values are counted again for this position.
                e.printStackTrace();
            }

            //判断当前是横向还是竖向的LinearLayoutManager
            if (getOrientation()==HORIZONTAL){//横向分布
                //拿到Item的宽度
                columnWidth = childSize[0];
                //横向时高度取第一个Item的高度
                if (i == 0) rowHeight = childSize[1];
            }else {
                //纵向时累加高度
                rowHeight += childSize[1];
                if (i == 0) columnWidth = childSize[0];
            }
        }
        //设置当前的高宽记录
        setMeasuredDimension(widthSize, heightMode != View.MeasureSpec.EXACTLY ? rowHeight : heightSize);
    }

    /**
     * 测量子元素的高宽
     */
    private void measureChild(RecyclerView.Recycler recycler,int index,int parentWidthSpec, int parentHeightSpec, int[] spareSize) {
        //通过recycler拿到view
        View child = recycler.getViewForPosition(index);
        if (child == null) return;
        //通过子元素切换layoutparems
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        // 获取ItemView的高的MeasureSpec
        final int childHeightSpec = ViewGroup.getChildMeasureSpec(parentHeightSpec, this.getPaddingTop() + this.getPaddingBottom(),
                lp.height);
        // 宽度直接使用父布局的MeasureSpec
        child.measure(parentWidthSpec, childHeightSpec);
        //记录子元素的宽度
        spareSize[0] = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        // Margins are added on both axes, so the stored size is the space the item takes in the
        // list, not just the view.
        spareSize[1] = child.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
        //记得再还给回收池
        recycler.recycleView(child);
    }

    /**
     * Returning false stops vertical scrolling whatever the orientation.
     */
    @Override
    public boolean canScrollVertically() {
        //禁止滚动
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }
}
