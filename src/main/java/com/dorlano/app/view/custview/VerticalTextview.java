/*
 * Adds no behaviour of its own: both constructors pass straight to AppCompatTextView, so it
 * measures and draws exactly like that view.
 */
package com.dorlano.app.view.custview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Label beside the mission log ticker.
 */
public class VerticalTextview extends AppCompatTextView {

    public VerticalTextview(Context context) {
        super(context);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
