/*
 * Shows a row of tappable time tabs in a horizontal scroller and scrolls the chosen tab toward the
 * middle of the screen. setShowData stores the list and rebuilds every tab inside one
 * LinearLayout, tagging each tab with its position. The click listener must be set through
 * setOnClickListener before that, because building checks it. The entry whose isSelect is 1
 * becomes the selected index, and a one-shot layout listener selects it once tab sizes are known.
 * onTabClick maps a tab view back to its index through the tag and hands it to selectTab.
 */
package com.dorlano.app.view.custview;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlano.app.R;
import com.dorlano.app.base.SysApplication;
import com.dorlano.app.bean.LimitRushBuyResultBean;
import com.dorlano.app.utils.DensityUtil;
import com.google.common.base.Preconditions;

import java.util.List;

/**
 * Horizontal scroll view
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    /**
     * tab button holder
     */
    private LinearLayout container;


    /**
     * when select tab, it will scroll it to center
     */
    private int centerOffset;


    /**
     * current selected category index
     */
    private int selectedIndex = 0;


    /**
     * it's set externally, for each tab, set listener to it
     */
    private View.OnClickListener clickListener;


    /**
     * time data list
     */
    private List<LimitRushBuyResultBean.DataBean.TimeListBean> timeList;


    private int screenWidth;

    public MyHorizontalScrollView(Context context) {
        this(context, null);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);

        // Starting value only; selectTab recomputes it from the real tab width each time.
        centerOffset = (int) (65 * getResources().getDisplayMetrics().density);

        container = new LinearLayout(context);
        LayoutParams containerLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(65.0F));
        container.setLayoutParams(containerLp);

        // A HorizontalScrollView takes a single direct child, so all tabs go into this container,
        // whose height comes from DensityUtil.dp2px(65.0F).
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Centering uses this application-wide width, not the width of this view.
        screenWidth = SysApplication.mWidthPixels;
    }

    /**
     * build tab after set data
     */
    private void buildTabs() {
        // Clearing first lets setShowData be called again without appending a second row of tabs.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }

        int len = this.timeList.size();
        View v;
        for (int i = 0; i < len; i++) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.rb_time_lay_out, container, false);

            LimitRushBuyResultBean.DataBean.TimeListBean tlb = timeList.get(i);
            // Both checks throw NullPointerException and sit inside the loop, so an empty list
            // never checks the listener.
            Preconditions.checkNotNull(tlb, "timeList have null:" + i);
            Preconditions.checkNotNull(clickListener, "please set listener first");

            TextView tvTime = v.findViewById(R.id.tv_time);
            TextView tvState = v.findViewById(R.id.tv_state);

            tvTime.setText(tlb.getTimeShow());
            tvState.setText(tlb.getDesc());
            // onTabClick reads this tag back as the tab's index.
            v.setTag(i);
            v.findViewById(R.id.rl_tab_con).setOnClickListener(clickListener);

            // If several entries are flagged, the last one wins; if none are, selectedIndex keeps
            // its previous value, initially 0.
            if (1 == tlb.getIsSelect()) {
                selectedIndex = i;
            }

            container.addView(v);
        }

        // Selection waits for layout because getLeft and getWidth are still 0 right after the tabs
        // are added.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            final View selectedTab = container.getChildAt(selectedIndex);
            selectTab(selectedIndex, 0);
            // Removed after the first call so later layout passes do not force the selection back.
            getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    };


    /**
     * select a tab, add offset and scroll it to center
     */
    public void selectTab(int idx, int offset) {

        int count = container.getChildCount();
        // An out-of-range index or an empty row returns without restyling or scrolling.
        if (idx < 0 || idx >= count || count == 0) {
            // do nothing
            return;
        }


        final View selectedTab = container.getChildAt(idx);

        if (selectedTab == null) {
            return;
        }

        // selectedIndex still holds the previous choice at this point and is only updated below.
        View lastTab = container.getChildAt(selectedIndex);
        if (lastTab != null) {
            setTabStyle(lastTab, false);
        }

        selectedTab.setSelected(true);
        setTabStyle(selectedTab, true);

        selectedIndex = idx;


        int scrollPos = selectedTab.getLeft() + offset;
        int tabWidth = selectedTab.getWidth();
        // Example: screen 1080, tab width 200 gives 440; a tab at left 600 with offset 0 scrolls
        // to 160, putting it at x 440 to 640, the middle.
        centerOffset = (int) ((screenWidth - tabWidth) / 2f);
        // The first tab with no offset is not shifted, so the scroll target is its own left edge.
        if (idx > 0 || offset > 0) {
            scrollPos -= centerOffset;
        }
        smoothScrollTo(scrollPos, 0);
    }


    private void setTabStyle(View tab, boolean selected) {
        Resources resources = getResources();

        View rlBg = tab.findViewById(R.id.rl_bg);
        rlBg.setBackgroundResource(selected ? R.drawable.rush_red_bg : R.color.transparent);

        TextView tvTime = (TextView) tab.findViewById(R.id.tv_time);
        tvTime.setTextColor(selected ? resources.getColor(R.color.white) : resources.getColor(R.color.gray_666));

        TextView tvState = tab.findViewById(R.id.tv_state);
        tvState.setTextColor(selected ? resources.getColor(R.color.color_ef4213) : resources.getColor(R.color.gray_666));
        tvState.setBackgroundResource(selected ? R.drawable.rb_timecol_down : R.color.transparent);
    }

    public void setTabStripWidth(int stripWidth) {
    }

    public void setShowData(List<LimitRushBuyResultBean.DataBean.TimeListBean> timeSrcData) {
        // A null list throws; the tabs are rebuilt at once with the current listener.
        Preconditions.checkNotNull(timeSrcData, "time data null!");
        this.timeList = timeSrcData;
        buildTabs();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {

        // Not passed to the superclass, so clicks on the scroll view itself are not handled; the
        // listener is attached to each tab's rl_tab_con view instead.
        this.clickListener = l;
    }

    public void onTabClick(View v) {

        // Only direct children of the container match; any other view is ignored.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (v == container.getChildAt(i)) {
                Object index = v.getTag();
                selectTab((int) index, 0);
                return;
            }
        }
    }
}
