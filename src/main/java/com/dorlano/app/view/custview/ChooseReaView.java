/*
 * Builds a vertical, centred, clickable tab from three children added in order: a 13sp caption, a
 * 16sp amount and a short underline in the accent colour. setSelcct sets both the view's selected
 * state and the colours. Calling setSelected alone changes the state but leaves the colours and
 * the underline as they were.
 */
package com.dorlano.app.view.custview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlano.app.R;

/**
 * Selectable period tab: a caption above an amount. The selected one is shown in the accent
 * colour with a line under it.
 */
public class ChooseReaView extends LinearLayout {
    private TextView mUpText;
    private TextView mDownText;
    private View mLine;

    public ChooseReaView(Context context) {
        super(context);
        init(context);
    }

    public ChooseReaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        // Sizes in dp are converted with the screen density. At density 3 the underline is 72 by 6
        // px and the amount sits 12 px below the caption.
        float density = getResources().getDisplayMetrics().density;
        mUpText = new TextView(context);
        mUpText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mDownText = new TextView(context);
        mDownText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mLine = new View(context);
        mLine.setBackgroundColor(getResources().getColor(R.color.color_00acba));
        LayoutParams downLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        downLp.topMargin = (int) (4 * density);
        LayoutParams lineLp = new LayoutParams((int) (24 * density), (int) (2 * density));
        lineLp.topMargin = (int) (6 * density);
        addView(mUpText);
        addView(mDownText, downLp);
        addView(mLine, lineLp);
        // A new tab starts unselected, with grey text and its underline hidden.
        setSelcct(false);
    }

    public void setUpTextString(String text) {
        mUpText.setText(text);
    }

    public void setDownTextString(String text) {
        mDownText.setText(text);
    }

    public void setSelcct(boolean selected) {
        setSelected(selected);
        int color = getResources().getColor(selected ? R.color.color_00acba : R.color.gray_666);
        mUpText.setTextColor(color);
        mDownText.setTextColor(color);
        // INVISIBLE rather than GONE keeps the line's space, so selected and unselected tabs have
        // the same height.
        mLine.setVisibility(selected ? VISIBLE : INVISIBLE);
    }
}
