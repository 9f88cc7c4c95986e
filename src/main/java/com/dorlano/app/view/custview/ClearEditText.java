/*
 * Adds a tap-to-clear icon in the right compound-drawable slot of an edit field. init captures the
 * icon once. setClearIconVisible then swaps it into and out of that slot as focus and text change.
 * The hasFocus flag, kept by the focus listener, gates the text-change path. A touch release that
 * lands within the icon's width at the inner right edge empties the field.
 */
package com.dorlano.app.view.custview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * EditText with a clear icon on the right. The icon shows while the field has focus and text; a
 * tap on it empties the field. The icon is the drawableRight from the layout, or a stock one.
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {
    private Drawable mClearDrawable;
    private boolean hasFocus;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 of getCompoundDrawables is the right drawable, so a drawableRight set in the
        // layout becomes the clear icon.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
            // The stock icon has no bounds yet, and setCompoundDrawables needs them. Sizing it to
            // 1.2 times the text size, for example 48 px for 40 px text, keeps it in scale with
            // the text.
            int size = (int) (getTextSize() * 1.2f);
            mClearDrawable.setBounds(0, 0, size, size);
        }
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a release counts, and only while the icon is shown, because the slot is null when
        // the icon is hidden.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int right = getWidth() - getPaddingRight();
            // The hit zone is the icon's width measured back from the inner right edge; the
            // vertical position is not checked. For example, width 600, right padding 20 and a 48
            // px icon give x from 532 to 580.
            if (event.getX() <= right && event.getX() >= right - mClearDrawable.getBounds().width()) {
                // Emptying the text fires onTextChanged, which hides the icon while the field has
                // focus.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        setClearIconVisible(hasFocus && length() > 0);
    }

    public void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are passed through unchanged, so only the right slot
        // changes.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // Text set while the field is unfocused leaves the icon alone; onFocusChange decides when
        // focus arrives.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
