/*
 * Converts dp and sp to pixels from the display metrics. dpToPx rounds to nearest, so 10dp at
 * density 2.75 is 27.5, which becomes 28.
 */
package com.dorlano.app.utils;

import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DensityUtil {

    private static DisplayMetrics metrics() {
        return UIUtils.getContext().getResources().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        return UIUtils.dip2px(dp);
    }

    public static int dpToPx(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics()));
    }

    public static int sp2px(float sp) {
        // Adding 0.5 before truncating rounds; 13sp at 2.75 gives 35.75 + 0.5, which becomes 36.
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }

    /**
     * 在主线程延时执行
     */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        UIUtils.getMainThreadHandler().postDelayed(runnable, delayMillis);
    }
}
