/*
 * Builds a label and a vertical pair of arrow images in code, and keeps one of three sort states.
 * Each state change sets the label colour and which arrow shows the highlighted image. The down
 * arrow is the up arrow's image rotated 180 degrees, so both use the same drawables.
 */
package com.dorlano.app.view.custview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlano.app.R;

/**
 * Sort label with an up and a down arrow. Reset greys all; switchArrow() highlights the label and
 * turns to ascending (up), or from ascending to descending (down).
 */
public class SwitchArrowView extends LinearLayout {
    /**
     * Only resetAllView sets NONE; switchArrow(int) maps every value to DOWN or UP.
     */
    private static final int STATE_NONE = -1;
    private static final int STATE_DOWN = 0;
    private static final int STATE_UP = 1;

    private TextView mText;
    private ImageView mUpArrow;
    private ImageView mDownArrow;
    private int mState = STATE_NONE;

    public SwitchArrowView(Context context) {
        super(context);
        init(context);
    }

    public SwitchArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        // Reads the standard android:text attribute so the label can be set in layout XML. init
        // must run first because it creates mText.
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence text = a.getText(0);
        a.recycle();
        if (text != null) mText.setText(text);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mText = new TextView(context);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        addView(mText);

        LinearLayout arrows = new LinearLayout(context);
        arrows.setOrientation(VERTICAL);
        // 3 dp in px, truncated. Half of it separates the two arrows, and all of it separates them
        // from the label.
        int gap = (int) (3 * getResources().getDisplayMetrics().density);
        mUpArrow = new ImageView(context);
        mDownArrow = new ImageView(context);
        mDownArrow.setRotation(180f);
        LayoutParams downLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        downLp.topMargin = gap / 2;
        arrows.addView(mUpArrow);
        arrows.addView(mDownArrow, downLp);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = gap;
        addView(arrows, lp);
        resetAllView();
    }

    public void setShowStr(String text) {
        mText.setText(text);
    }

    public void resetAllView() {
        mState = STATE_NONE;
        mText.setTextColor(getResources().getColor(R.color.gray_666));
        mUpArrow.setImageResource(R.mipmap.triangle_grey);
        mDownArrow.setImageResource(R.mipmap.triangle_grey);
    }

    public void switchArrow() {
        // From NONE or DOWN this goes to UP; from UP it goes to DOWN.
        switchArrow(mState == STATE_UP ? STATE_DOWN : STATE_UP);
    }

    /**
     * @param state 0 descending (down arrow), 1 ascending (up arrow)
     */
    public void switchArrow(int state) {
        // Any value other than 1, including -1, becomes descending.
        mState = state == STATE_UP ? STATE_UP : STATE_DOWN;
        mText.setTextColor(getResources().getColor(R.color.color_00acba));
        mUpArrow.setImageResource(mState == STATE_UP ? R.mipmap.triangle_blue : R.mipmap.triangle_grey);
        mDownArrow.setImageResource(mState == STATE_DOWN ? R.mipmap.triangle_blue : R.mipmap.triangle_grey);
    }
}
