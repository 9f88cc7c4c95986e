/*
 * Extends the AppBarLayout behavior so that a fling-driven (non-touch) nested scroll is stopped
 * once the app bar is already fully expanded and moving up, or fully collapsed and moving down.
 * Both the pre-scroll delta and the unconsumed post-scroll delta are checked. The two-argument
 * constructor lets a layout declare this behavior in XML.
 */
package com.dorlano.app.view.custview;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {
    public FixAppBarLayoutBehavior(){}

    public FixAppBarLayoutBehavior(Context context, AttributeSet attributeSet){
        super(context,attributeSet);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        stopFlingAtEdge(dyUnconsumed,child,target,type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed, type);
        stopFlingAtEdge(dy,abl,target,type);
    }

    // 非触摸滚动到达顶部或底部时停止嵌套滚动
    private void stopFlingAtEdge(int dy,AppBarLayout child,View target,int type){
        if( type == ViewCompat.TYPE_NON_TOUCH ){
            final int curOffset = getTopAndBottomOffset();
            // An offset of 0 means fully expanded and -getTotalScrollRange() means fully
            // collapsed. With a range of 300, an offset of -300 and a dy of 40 stop the fling. The
            // type check above leaves touch scrolling alone.
            if (( dy < 0 && curOffset == 0 ) || ( dy > 0 && curOffset == -child.getTotalScrollRange() ) ){
                ViewCompat.stopNestedScroll( target, ViewCompat.TYPE_NON_TOUCH );
            }
        }
    }
}
