/*
 * Moves the header by changing its top padding, in onTouchEvent while the finger drags, and runs a
 * small state machine: IDLE, then PULL or RELEASE, then REFRESHING until stopRefresh. Load-more is
 * driven by scheduleLoadMoreCheck. A finished refresh, setHasLoadMore, stopLoadMore and reaching
 * the end while scrolling all post one checkLoadMore, which calls startLoadMore when the last row
 * is visible. The flags mLoadingMore and mLoadFailed keep the check from starting a second load.
 */
package com.dorlano.app.view.custview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlano.app.R;

/**
 * ListView with a pull-to-refresh header and a load-more footer. It adds exactly one header row of
 * its own (position 0), so callers offset item positions by one plus their own headers.
 * onLoadMore fires when the end of the list is shown while has-more is set, once per load: the
 * next one needs stopLoadMore. A failed load (stopLoadMore(false)) waits for a tap on the footer
 * or a new scroll.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh(RefreshListView listView);

        void onLoadMore(RefreshListView listView);
    }

    /**
     * PULL while the header is still partly hidden, RELEASE once it is fully shown (letting go
     * refreshes), REFRESHING until stopRefresh.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    private View mHeaderView;
    private TextView mHeaderText;
    private ProgressBar mHeaderProgress;
    /**
     * Measured once in init. A top padding of -mHeaderHeight hides the header and 0 shows it
     * fully.
     */
    private int mHeaderHeight;
    private View mFooterContent;
    private TextView mFooterText;
    private ProgressBar mFooterProgress;

    private OnRefreshListener mListener;
    private boolean mHeaderEnabled = true;
    private int mState = STATE_IDLE;
    /**
     * False also hides the footer's content.
     */
    private boolean mHasLoadMore;
    /**
     * Set from startLoadMore until stopLoadMore, so no second load starts meanwhile.
     */
    private boolean mLoadingMore;
    /**
     * Set by a failed load. Cleared by a footer tap or a new touch scroll, and until then
     * checkLoadMore does nothing.
     */
    private boolean mLoadFailed;
    /**
     * -1 means no gesture is being followed; the next MOVE then starts from its own position.
     */
    private float mLastY = -1;
    /**
     * Set once a move has dragged the header, so UP ends the pull instead of passing a click on.
     */
    private boolean mPulling;

    /**
     * A single shared Runnable, so removeCallbacks can drop a pending check before another is
     * posted.
     */
    private final Runnable mLoadMoreCheck = new Runnable() {
        @Override
        public void run() {
            checkLoadMore();
        }
    };

    public RefreshListView(Context context) {
        super(context);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mHeaderView = View.inflate(context, R.layout.cv_refresh_header, null);
        mHeaderText = (TextView) mHeaderView.findViewById(R.id.tv_refresh_header);
        mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.pb_refresh_header);
        // measure(0, 0) asks for an unspecified size, so the height comes from the layout's
        // content before any layout pass.
        mHeaderView.measure(0, 0);
        mHeaderHeight = mHeaderView.getMeasuredHeight();
        setHeaderTop(-mHeaderHeight);
        // Not selectable; it is list position 0.
        addHeaderView(mHeaderView, null, false);

        View footer = View.inflate(context, R.layout.cv_refresh_footer, null);
        mFooterContent = footer.findViewById(R.id.ll_refresh_footer);
        mFooterText = (TextView) footer.findViewById(R.id.tv_refresh_footer);
        mFooterProgress = (ProgressBar) footer.findViewById(R.id.pb_refresh_footer);
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry runs only when more data exists, no load is running and a listener is
                // set. Clearing the failed flag first makes the footer show the loading text.
                if (mHasLoadMore && !mLoadingMore && mListener != null) {
                    mLoadFailed = false;
                    startLoadMore();
                }
            }
        });
        addFooterView(footer, null, false);
        // Registered through super. A later setOnScrollListener call on this list would replace
        // it, and scroll-driven checks would stop.
        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Turns pull-to-refresh off; the (empty) header row stays, so positions do not change.
     */
    public void setHeaderViewHide() {
        mHeaderEnabled = false;
        // A running refresh keeps its header shown until stopRefresh hides it.
        if (mState != STATE_REFRESHING) {
            setHeaderTop(-mHeaderHeight);
        }
    }

    /**
     * Shows the refreshing header and calls onRefresh, as a pull would.
     */
    public void autoRefresh() {
        // The state is set even with the header off, so touches and checkLoadMore treat the list
        // as refreshing.
        mState = STATE_REFRESHING;
        if (mHeaderEnabled) {
            updateHeader();
            setHeaderTop(0);
            setSelection(0);
        }
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    public void startRefresh() {
        autoRefresh();
    }

    public void stopRefresh() {
        mState = STATE_IDLE;
        updateHeader();
        setHeaderTop(-mHeaderHeight);
        // The end of the list may now be on screen, so the load-more check runs again.
        scheduleLoadMoreCheck();
    }

    public void finishRefresh() {
        stopRefresh();
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        mHasLoadMore = hasLoadMore;
        updateFooter();
        scheduleLoadMoreCheck();
    }

    /**
     * Ends the running load-more. false marks it failed: the footer offers a retry.
     */
    public void stopLoadMore(boolean success) {
        mLoadingMore = false;
        mLoadFailed = !success;
        updateFooter();
        // After a success the check loads again at once if the end is still visible. After a
        // failure it stays idle until mLoadFailed is cleared.
        scheduleLoadMoreCheck();
    }

    public void finishLoadMore(boolean success) {
        stopLoadMore(success);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With the header off or a refresh running, touches go straight to ListView.
        if (!mHeaderEnabled || mState == STATE_REFRESHING) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getRawY();
                // No DOWN was seen for this gesture, so tracking starts here and the first delta
                // is zero.
                if (mLastY < 0) {
                    mLastY = y;
                }
                float dy = y - mLastY;
                mLastY = y;
                // Pulls only while the first row sits at its top: either on a downward move, or
                // while the header is partly out, so an upward move shrinks it back.
                if (isAtTop() && (dy > 0 || mHeaderView.getPaddingTop() > -mHeaderHeight)) {
                    // Half the finger distance, so the header follows with some resistance.
                    int top = Math.max(-mHeaderHeight, (int) (mHeaderView.getPaddingTop() + dy / 2));
                    setHeaderTop(top);
                    // E.g. a 120 px header at -120 with a 60 px move gives top -90 and PULL. Top
                    // reaches 0 after 240 px of movement, giving RELEASE.
                    mState = top >= 0 ? STATE_RELEASE : STATE_PULL;
                    updateHeader();
                    mPulling = true;
                    // Consumed, so the list does not scroll while the header moves.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mPulling) {
                    mPulling = false;
                    if (mState == STATE_RELEASE) {
                        autoRefresh();
                    } else {
                        mState = STATE_IDLE;
                        updateHeader();
                        setHeaderTop(-mHeaderHeight);
                    }
                    // The list saw the moves as a press; cancel it so no row gets clicked.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isAtTop() {
        // An empty list counts as at the top; otherwise the first row must be position 0 and its
        // top not above the list padding.
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
    }

    private void setHeaderTop(int top) {
        mHeaderView.setPadding(0, top, 0, 0);
    }

    private void updateHeader() {
        switch (mState) {
            case STATE_RELEASE:
                mHeaderText.setText("松开刷新");
                mHeaderProgress.setVisibility(GONE);
                break;
            case STATE_REFRESHING:
                mHeaderText.setText("正在刷新...");
                mHeaderProgress.setVisibility(VISIBLE);
                break;
            default:
                mHeaderText.setText("下拉刷新");
                mHeaderProgress.setVisibility(GONE);
                break;
        }
    }

    private void updateFooter() {
        // With no more data only the footer's content is hidden; the footer row stays in the
        // adapter.
        if (!mHasLoadMore) {
            mFooterContent.setVisibility(GONE);
            return;
        }
        mFooterContent.setVisibility(VISIBLE);
        mFooterProgress.setVisibility(mLoadingMore ? VISIBLE : GONE);
        if (mLoadingMore) {
            mFooterText.setText("正在加载...");
        } else if (mLoadFailed) {
            mFooterText.setText("加载失败，点击重试");
        } else {
            mFooterText.setText("上拉加载更多");
        }
    }

    private void scheduleLoadMoreCheck() {
        // Drops any pending check, so a burst of scroll callbacks leads to one check.
        removeCallbacks(mLoadMoreCheck);
        // Posted rather than run now, so checkLoadMore reads positions after the current call
        // returns.
        post(mLoadMoreCheck);
    }

    private void checkLoadMore() {
        // No automatic load while nothing more exists, one is running, the last one failed, a
        // refresh runs, or no listener is set.
        if (!mHasLoadMore || mLoadingMore || mLoadFailed || mState == STATE_REFRESHING || mListener == null) {
            return;
        }
        ListAdapter adapter = getAdapter();
        if (adapter == null || getChildCount() == 0) {
            return;
        }
        int count = adapter.getCount();
        // Only header and footer rows means there are no items yet. E.g. a count of 2 with this
        // header and the footer returns here.
        if (count <= getHeaderViewsCount() + getFooterViewsCount()) {
            return;
        }
        // The last adapter position is the footer. E.g. 12 rows (1 header, 10 items, 1 footer)
        // load when the last visible position reaches 11.
        if (getLastVisiblePosition() >= count - 1) {
            startLoadMore();
        }
    }

    private void startLoadMore() {
        // The flag is set before the listener is called, so a check during onLoadMore sees a load
        // running.
        mLoadingMore = true;
        updateFooter();
        mListener.onLoadMore(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A new finger-driven scroll clears a failure, so the next check may retry.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            mLoadFailed = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs only when the last row is in view; checkLoadMore decides whether to load.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            scheduleLoadMoreCheck();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending check so it does not run after detaching.
        removeCallbacks(mLoadMoreCheck);
        super.onDetachedFromWindow();
    }
}
