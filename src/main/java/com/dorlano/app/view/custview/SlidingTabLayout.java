/*
 * Builds one TextView per adapter page inside an inner LinearLayout that also draws the indicator.
 * A page-change listener, moved to the new pager on each setViewPager call, slides the indicator
 * and scrolls the row as the pager scrolls, and recolours titles when a page is selected. Text
 * size, caps, bold and even distribution are read only while tabs are built, so they must be set
 * before setViewPager. Colour and indicator setters apply at once.
 */
package com.dorlano.app.view.custview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable tab row for a ViewPager. One tab per page, titled by the adapter's page title; the
 * selected tab gets the selected colour and an indicator line under it that follows the swipe.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final TabStrip mTabStrip;
    /**
     * Leaves this many px of the previous tab visible left of the current one.
     */
    private final int mTitleOffset;
    private ViewPager mViewPager;
    private int mTextSizeSp = 14;
    private int mSelectedColor = Color.BLACK;
    private int mNormalColor = Color.GRAY;
    private boolean mDistributeEvenly;
    private boolean mTextAllCaps = true;
    private boolean mBold;
    /**
     * The last scroll state the pager reported; onPageSelected uses it to tell an idle jump from a
     * scroll.
     */
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Skips positions that have no tab, e.g. after the adapter grew since the tabs were
            // built.
            if (position < 0 || position >= mTabStrip.getChildCount()) {
                return;
            }
            mTabStrip.onPageChanged(position, positionOffset);
            View tab = mTabStrip.getChildAt(position);
            // The offset is a fraction of the current tab's width: halfway past a 200 px tab
            // scrolls 100 px further.
            scrollToTab(position, (int) (positionOffset * (tab != null ? tab.getWidth() : 0)));
        }

        @Override
        public void onPageSelected(int position) {
            // Only when the pager is idle; while it scrolls, onPageScrolled already moves the
            // indicator and the row.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            // Colours switch on every selection, idle or not.
            updateTabColors(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport lets evenly distributed tabs stretch across the whole width.
        setFillViewport(true);
        mTitleOffset = dp(24);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setTabTitleTextSize(int sp) {
        mTextSizeSp = sp;
    }

    /**
     * @param selectedColor colour of the current tab's title
     * @param normalColor   colour of the other titles
     */
    public void setTitleTextColor(int selectedColor, int normalColor) {
        mSelectedColor = selectedColor;
        mNormalColor = normalColor;
        if (mViewPager != null) {
            updateTabColors(mViewPager.getCurrentItem());
        }
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    public void setTheTextAllCaps(boolean allCaps) {
        mTextAllCaps = allCaps;
    }

    public void setIsBlod(boolean bold) {
        mBold = bold;
    }

    /**
     * Width in px of the indicator line, centred under the tab. 0 spans the whole tab.
     */
    public void setTabStripWidth(int width) {
        mTabStrip.mIndicatorWidth = width;
        mTabStrip.invalidate();
    }

    public void setSelectedIndicatorColors(int... colors) {
        mTabStrip.mIndicatorColors = colors;
        mTabStrip.invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        // The old tabs are cleared even when the new pager is null, and the listener is detached
        // so only the current pager drives this view.
        mTabStrip.removeAllViews();
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(mPageListener);
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = mViewPager.getAdapter();
        // With no adapter the strip stays empty; tabs are built only here.
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSizeSp);
            tab.setAllCaps(mTextAllCaps);
            tab.setTypeface(Typeface.DEFAULT, mBold ? Typeface.BOLD : Typeface.NORMAL);
            tab.setPadding(dp(12), dp(10), dp(12), dp(10));
            tab.setText(adapter.getPageTitle(i));
            // In even mode each tab has zero width and weight 1, so all share the strip equally.
            // Otherwise each tab is as wide as its text.
            LinearLayout.LayoutParams lp = mDistributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabStrip.addView(tab, lp);
        }
        // Indicator and colours start at the pager's current page, not at 0.
        int current = mViewPager.getCurrentItem();
        mTabStrip.onPageChanged(current, 0f);
        updateTabColors(current);
    }

    private void updateTabColors(int selected) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            ((TextView) mTabStrip.getChildAt(i)).setTextColor(i == selected ? mSelectedColor : mNormalColor);
        }
    }

    private void scrollToTab(int position, int offset) {
        View tab = mTabStrip.getChildAt(position);
        if (tab == null) {
            return;
        }
        int target = tab.getLeft() + offset;
        // The first tab at rest scrolls to 0. Otherwise the title offset is kept free: a tab at
        // left 300 with 24 dp at density 3 (72 px) scrolls to 228.
        if (position > 0 || offset > 0) {
            target -= mTitleOffset;
        }
        scrollTo(target, 0);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class TabStrip extends LinearLayout {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mIndicatorHeight;
        /**
         * Cycled by page: page i uses colours[i % length], so the array needs at least one colour.
         */
        private int[] mIndicatorColors = {Color.BLUE};
        private int mIndicatorWidth;
        private int mSelectedPosition;
        /**
         * Fraction from 0 to 1 of the way toward the next tab.
         */
        private float mOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; this lets the indicator be drawn.
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
            mIndicatorHeight = dp(2);
        }

        void onPageChanged(int position, float offset) {
            mSelectedPosition = position;
            mOffset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (getChildCount() == 0 || mSelectedPosition >= getChildCount()) {
                return;
            }
            View tab = getChildAt(mSelectedPosition);
            float left = tab.getLeft();
            float right = tab.getRight();
            // Blends this tab with the next: at offset 0.25, going from a tab at 0–100 to one at
            // 100–250 gives 25–137.5.
            if (mOffset > 0f && mSelectedPosition < getChildCount() - 1) {
                View next = getChildAt(mSelectedPosition + 1);
                left = mOffset * next.getLeft() + (1f - mOffset) * left;
                right = mOffset * next.getRight() + (1f - mOffset) * right;
            }
            // A fixed width keeps the blended centre.
            if (mIndicatorWidth > 0) {
                float center = (left + right) / 2f;
                left = center - mIndicatorWidth / 2f;
                right = center + mIndicatorWidth / 2f;
            }
            mPaint.setColor(mIndicatorColors[mSelectedPosition % mIndicatorColors.length]);
            // Drawn along the strip's bottom edge, 2 dp tall.
            canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mPaint);
        }
    }
}
