/*
 * Combines a ViewPager and a bottom-aligned row of dot indicators into an auto-rotating banner.
 * The page listener treats page 0 and page n+1, where n is the number of dots, as copies of the
 * last and first real pages. It lights the matching dot and jumps back to the real page without
 * animation. A java.util.Timer ticks on a background thread and posts to a Handler, which advances
 * the pager one page on the UI thread. Dragging or settling stops the timer, idle restarts it,
 * attaching restarts it and detaching stops it.
 */
package com.dorlano.app.view.custview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlano.app.R;
import com.dorlano.app.utils.DensityUtil;
import com.dorlano.app.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BannerView extends RelativeLayout{
    private final String TAG = BannerView.class.getSimpleName();
    private Context context;
    /**
     * Starts at 1 to match setCurrentItem(1) in setupBanner, the first real page.
     */
    private int currentPosition = 1;// 上一次显示的图片的position
    public ViewPager viewPager;
    private int delayMillis = 2000;
    private int pageCount = 5;
    private List<String> imageUrls = new ArrayList<String>();


    private Timer timer;
    /**
     * Index 1 marks the current page and index 0 the others; setupBanner and setIndicator both
     * rely on this order.
     */
    private int[] indicatorDrawables = { R.drawable.whitepoint_apha,R.drawable.whitepoint};
    private List<ImageView> indicators = new ArrayList<ImageView>();
    private LinearLayout indicatorLayout;
    private TextView titleView;
    private IndexViewPagerAdapter adapter;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    /**
     * Both constructors call this after field initializers, including handler, have already run,
     * so the timer started here can post to it.
     */
    private void init(Context context) {
        this.context = context;

        viewPager = new ViewPager(this.context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        viewPager.setLayoutParams(lp);


        // 下标的layout
        indicatorLayout = new LinearLayout(this.context);
        // 底部对齐的layout
        RelativeLayout.LayoutParams indicatorLp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        indicatorLp.addRule(ALIGN_PARENT_BOTTOM);


        indicatorLp.setMargins(0, 0, 0, 0);
        indicatorLayout.setLayoutParams(indicatorLp);

        // 下标水平排列并水平居中
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // 标题
        titleView = new TextView(this.context);
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(
                0, LayoutParams.WRAP_CONTENT);
        titleLp.weight = 1;
        titleView.setTextSize(DensityUtil.sp2px( 6));
        titleView.setGravity(14);


        // The pager is added before the indicator row so the dots draw on top of the pages.
        addView(viewPager);
        addView(indicatorLayout);

        setView(pageCount);
        startAutoScroll(delayMillis);

        setCorner(20);
    }

    /**
     * 设置显示的视图
     *
     * @param pageCount
     */
    private void setView(int pageCount) {
        setupBanner( pageCount, indicatorDrawables);
    }

    /**
     * 将数据set到view里面
     */
    private void setupBanner(int pageCount, int[] indicatorDrawables) {
        // Zero keeps the previous pageCount, which also gates startAutoScroll and picks the dot
        // that gets the wider right margin.
        if (pageCount != 0) {
            this.pageCount = pageCount;
        }
        adapter = new IndexViewPagerAdapter(context,imageUrls);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(1);
        // Item 1 is the first real page; item 0 is reserved for the copy of the last one.
        viewPager.setCurrentItem(1);


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                currentPosition = position;

                // 要求第一个和最后一个一样
                int index = currentPosition;
                // With three dots, page 0 lights dot 3, page 4 lights dot 1, and pages 1 to 3
                // light their own dot.
                if(currentPosition == 0){
                    index = indicators.size();
                }else if(currentPosition == indicators.size() + 1){
                    index = 1;
                }
                setIndicator(index);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A drag or settle cancels the timer so an automatic tick cannot fight the user's
                // swipe; reaching idle schedules a fresh one.
                switch (state) {
                    // 默认静止状态
                    case ViewPager.SCROLL_STATE_IDLE:
                        startAutoScroll(delayMillis);
                        break;
                    // 异动中
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        stopAutoScroll();
                        break;
                    // 新的viewpage被选中
                    case ViewPager.SCROLL_STATE_SETTLING:
                        stopAutoScroll();
                        break;
                }
                // Runs on every state change. While the pager sits on an edge copy, it is moved to
                // the matching real page without animation, and that move updates currentPosition
                // through onPageSelected.
                int index = currentPosition;
                if (currentPosition == 0) {
                    index = indicators.size();
                } else if (currentPosition == indicators.size() + 1) {
                    index = 1;
                }
                if (index != currentPosition) {
                    viewPager.setCurrentItem(index, false);
                    return;
                }
            }
        });
        // 传入的下标图片有效时才替换默认图片
        if (indicatorDrawables != null && indicatorDrawables.length >= 2) {
            this.indicatorDrawables = indicatorDrawables;
        }
        // One dot is created per URL currently in imageUrls, and the first starts highlighted to
        // match page 1.
        for (int i = 0; i < imageUrls.size(); i++) {
            // 初始化消息点
            ImageView imageView = new ImageView(context);

            if (i == 0) {
                imageView.setBackgroundResource(this.indicatorDrawables[1]);
            } else {
                imageView.setBackgroundResource(this.indicatorDrawables[0]);
            }

            indicators.add(imageView);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    DensityUtil.dp2px( 5), DensityUtil.dp2px( 5));
            // Spacing scales with screen width. On a 1080-pixel screen, the vertical margin is
            // (int)(1080*0.02) = 21 and the wider right margin is (int)(1080*0.016) = 17.
            int rightMargin = (int)(context.getResources().getDisplayMetrics().widthPixels * 0.016);
            int verticalMargin = (int)(context.getResources().getDisplayMetrics().widthPixels * 0.02);
            lp.setMargins(DensityUtil.dp2px( 2), verticalMargin, DensityUtil.dp2px( 2), verticalMargin);
            // 设置间距
            if(i==this.pageCount -2){
                lp.setMargins(DensityUtil.dp2px( 2), verticalMargin, rightMargin, verticalMargin);
            }

            indicatorLayout.addView(imageView, lp);
        }
    }

    /**
     * pos is 1-based: dot i is highlighted when pos equals i+1, so a pos of 0 highlights none.
     */
    private void setIndicator(int pos) {
        for (int i = 0; i < imageUrls.size(); i++) {
            if (pos == (i + 1)){
                indicators.get(i).setBackgroundResource(indicatorDrawables[1]);
            }else{
                indicators.get(i).setBackgroundResource(indicatorDrawables[0]);
            }
        }
    }

    /**
     * 开始自动轮播
     *
     * @param delayMillis
     */
    public void startAutoScroll(long delayMillis) {
        // Cancelling first keeps at most one timer running. A new Timer is built each time because
        // a cancelled one cannot schedule again.
        stopAutoScroll();
        if (pageCount > 1) {
            timer = new Timer();
            TimerTask timeTask = new TimerTask() {
                @Override
                public void run() {
                    // The task runs on the timer's own thread, so it only posts a message and
                    // leaves the pager to the handler's thread.
                    handler.sendEmptyMessage(1);
                }
            };
            // The first tick waits for the field delayMillis and later ticks use the argument;
            // every caller here passes the field, so both are 2000 ms.
            timer.schedule(timeTask, this.delayMillis, delayMillis);
        }
    }

    /**
     * 停止自动滚动
     */
    public void stopAutoScroll() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 处理轮播更新
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Animated move to the next item. When this lands on the copy page n+1, the page
            // listener's state handling jumps back to page 1.
            viewPager.setCurrentItem(currentPosition + 1);

            ToastUtils.log("页面的大小: "+viewPager.getChildCount());
            ToastUtils.log("handleMessage: "+currentPosition);
        }


    };




    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach restarts rotation, and startAutoScroll first cancels the timer started from
        // init.
        startAutoScroll(delayMillis);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping on detach keeps the timer from posting to a pager that is no longer on screen.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    /**设置圆角*/
    public void setCorner(float corner){
        // The radius is handed to a BannerElevation built around this view.
        final BannerElevation elevation = new BannerElevation(this);
        elevation.setCornerRadius(corner);

    }


}
