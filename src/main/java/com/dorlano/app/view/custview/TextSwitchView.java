/*
 * Feeds a TextSwitcher from a list of strings. setResources shows the first line without animation
 * and starts a delayed Runnable that advances the index, animates to the next line and reposts
 * itself. The ticker runs only while there is more than one line; it stops on detach and restarts
 * on attach. The same index is the click result, written into the clicked view's tag just before
 * the listener runs.
 */
package com.dorlano.app.view.custview;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical ticker: shows the lines of setResources one after another, each for the still time,
 * sliding up. A click reports the shown line's index as the clicked view's tag (an Integer).
 */
public class TextSwitchView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private final List<String> mResources = new ArrayList<>();
    private int mIndex;
    private float mTextSize = 14f;
    private int mPadding;
    private boolean mHtmlType;
    private long mStillTime = 3000L;
    private View.OnClickListener mClickListener;

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            // With one line or none, the ticker stops reposting itself.
            if (mResources.size() > 1) {
                // Wraps around: with 3 lines the index goes 0, 1, 2, 0.
                mIndex = (mIndex + 1) % mResources.size();
                setText(format(mResources.get(mIndex)));
                // Reposted from inside, so each line stays mStillTime before the next switch.
                postDelayed(this, mStillTime);
            }
        }
    };

    public TextSwitchView(Context context) {
        this(context, null);
    }

    public TextSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The factory is set before any text, because TextSwitcher builds its two child views
        // through makeView.
        setFactory(this);
        // The incoming line starts one of its own heights below and slides up into place, while
        // the outgoing line slides up by its height. Both take 400 ms.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        in.setDuration(400);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
        out.setDuration(400);
        setInAnimation(in);
        setOutAnimation(out);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null && !mResources.isEmpty()) {
                    // The index of the line last set, which may still be animating in.
                    v.setTag(mIndex);
                    mClickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(Color.WHITE);
        // Uses the fields' values at creation time; setText(float, int) updates views that already
        // exist.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        textView.setPadding(mPadding, 0, mPadding, 0);
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return textView;
    }

    /**
     * @param textSize text size in sp
     * @param padding  left and right padding of the lines in px
     */
    public void setText(float textSize, int padding) {
        mTextSize = textSize;
        mPadding = padding;
        for (int i = 0; i < getChildCount(); i++) {
            TextView child = (TextView) getChildAt(i);
            child.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            child.setPadding(padding, 0, padding, 0);
        }
    }

    public void setResources(List<String> resources) {
        // The old ticker is stopped first, so a pending tick cannot advance over the new list.
        removeCallbacks(mTicker);
        mResources.clear();
        if (resources != null) {
            mResources.addAll(resources);
        }
        mIndex = 0;
        // setCurrentText changes the line without animation; null or an empty list shows empty
        // text.
        setCurrentText(mResources.isEmpty() ? "" : format(mResources.get(0)));
        startTicker();
    }

    /**
     * true renders the lines as HTML.
     */
    public void setHtmlType(boolean htmlType) {
        mHtmlType = htmlType;
        if (!mResources.isEmpty()) {
            // Only the current line is re-rendered; later lines use the new mode as they come.
            setCurrentText(format(mResources.get(mIndex)));
        }
    }

    public void setTextStillTime(long stillTime) {
        mStillTime = stillTime;
        // Restarts the countdown, so the next switch comes a full stillTime from now.
        startTicker();
    }

    public void setmClickListener(View.OnClickListener clickListener) {
        mClickListener = clickListener;
    }

    private CharSequence format(String text) {
        if (text == null) {
            return "";
        }
        return mHtmlType ? Html.fromHtml(text) : text;
    }

    private void startTicker() {
        removeCallbacks(mTicker);
        if (mResources.size() > 1) {
            postDelayed(mTicker, mStillTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTicker();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTicker);
        super.onDetachedFromWindow();
    }
}
