package com.dorlano.app.view.custview;

import android.animation.ValueAnimator;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts a number up (or down) in a TextView.
 */
public class NumAnim {

    /**
     * Animates the text from {@code from} to {@code to} over {@code duration} ms, shown with six
     * decimals followed by {@code suffix}.
     */
    public static void startAnimSuffixDou(final TextView textView, double from, double to, long duration, final String suffix) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        final double start = from;
        final double delta = to - from;
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                double value = start + delta * animation.getAnimatedFraction();
                textView.setText(String.format(Locale.US, "%.6f", value) + (suffix == null ? "" : suffix));
            }
        });
        animator.start();
    }
}
