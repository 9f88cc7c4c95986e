/*
 * Collects static helpers shared across screens: reaching the application context and its
 * resources, running work on the main thread through the application's handler, converting between
 * dp and pixels, reading screen size, rounding bitmap corners, debouncing clicks, opening the
 * image selector with a fixed black-and-white style, showing upload progress in a shared dialog,
 * and rounding and formatting money by currency code. Currency symbols come from a
 * currency.properties asset, which is parsed into a cached table. The rounding and formatting
 * helpers give codes containing KRW or TWD no decimal places and other codes two, except the
 * overload that takes an explicit digit count. The click timer and the progress dialog are static
 * state shared by every caller.
 */
package com.dorlano.app.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dorlano.app.R;
import com.dorlano.app.base.SysApplication;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.ui.imageselector.ImageConfig;
import com.dorlano.app.ui.imageselector.ImageSelector;
import com.dorlano.app.ui.imageselector.ImsDisPlayLoader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class UIUtils {

    /**
     * Holds the time of the latest isNotFastClick call and is shared process-wide, so a tap on one
     * button can hold off a tap on another.
     */
    private static long lastClickTime;
    private static SweetAlertDialog mSweetAlertDialog;
    /**
     * Holds the upload percentage summed across setProgress calls and is reset to 0 at the last
     * item; mSingleMaxSize holds each item's share of 100.
     */
    private static int mRealityProgress;
    private static int mSingleMaxSize;

    public static Context getContext() {
        return SysApplication.getContext();
    }

    public static Resources getResources() {
        LogUtils.e("aaa");
        return getContext().getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static String getString(int resId, Object... formatAegs) {
        return getResources().getString(resId, formatAegs);
    }

    public static String[] getStrings(int resId) {
        return getResources().getStringArray(resId);
    }

    public static int getColor(int resId) {
        return getResources().getColor(resId);
    }

    public static long getMainThreadId() {
        return SysApplication.getMainThreadId();

    }

    public static Handler getMainThreadHandler() {
        return SysApplication.getHandler();
    }

    /**
     * Compares the calling thread's id with the main thread id the application recorded. On the
     * main thread the task runs at once, before this returns. Otherwise it is queued on the main
     * handler and runs later.
     */
    public static void postTaskSafely(Runnable task) {
        int curThreadId = android.os.Process.myTid();
        long mainThreadId = getMainThreadId();
        if (curThreadId == mainThreadId) {
            task.run();
        } else {
            getMainThreadHandler().post(task);
        }
    }

    /**
     * Both branches post with the delay, so the task is always queued, even when called from the
     * main thread.
     */
    public static void postTaskSafelyDelayed(Runnable task, long delayMillis) {
        int curThreadId = android.os.Process.myTid();
        long mainThreadId = getMainThreadId();
        if (curThreadId == mainThreadId) {
            getMainThreadHandler().postDelayed(task, delayMillis);
        } else {
            getMainThreadHandler().postDelayed(task, delayMillis);
        }
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to nearest, e.g. 10dp at density 2.75
     * gives 27.5 + 0.5 = 28 px.
     */
    public static int dip2px(float dip) {
        float density = SysApplication.getContext().getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    /**
     * Uses the same rounding in reverse, e.g. 28 px at density 2.75 gives about 10.18, plus 0.5,
     * cast to 10.
     */
    public static int px2dip(float pxValue) {
        DisplayMetrics dm = SysApplication.getContext().getResources().getDisplayMetrics();
        return (int) (pxValue / dm.density + 0.5f);
    }

    public static int getScreenWidthPixels(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHighPixels(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Asks ActivityManager for one running task and returns the class name of its top activity, or
     * null when the manager returns no list.
     */
    public static String getTopActivity(Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        if (runningTaskInfos != null) {
            return (runningTaskInfos.get(0).topActivity.getClassName());
        } else
            return null;
    }

    public static Bitmap getRoundBitmap(Bitmap mBitmap, int radius) {
        Paint paint = new Paint();
        Bitmap output = null;

        // ARGB_8888 gives the output an alpha channel to hold the transparent corners.
        output = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);


        final Rect rect = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // Clears the new canvas to fully transparent before the mask is drawn.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);

        // radius is used for the corners on both axes
        float roundPx = radius;
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps source pixels only where the rounded rectangle already put alpha, so the
        // bitmap takes the mask's shape and the mask colour itself never shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(mBitmap, rect, rect, paint);
        return output;
    }

    // Returns true when at least one second has passed since the previous call
    public synchronized static boolean isNotFastClick() {
        long time = System.currentTimeMillis();
        boolean flag = false;
        if (time - lastClickTime >= 1000) {
            flag = true;
        }
        // The time is stored even when the call is rejected, so taps 600 ms apart keep pushing the
        // window forward and all but the first return false.
        lastClickTime = time;
        return flag;
    }

    /**
     * Opens the image selector in multi-select mode up to maxSize. It passes strings as pathList,
     * shows the camera entry, writes files to the cache path and tags the request with
     * requestCode.
     */
    public static void startImageSelectorForAddItem(int requestCode, ArrayList<String> strings, Activity activity, int maxSize) {
        ImageSelector.open(activity, new ImageConfig.Builder(
                new ImsDisPlayLoader())
                .steepToolBarColor(getResources().getColor(R.color.black))
                .titleBgColor(getResources().getColor(R.color.black))
                .titleSubmitTextColor(UIUtils.getResources().getColor(R.color.white))
                .titleTextColor(UIUtils.getResources().getColor(R.color.white))
                .mutiSelectMaxSize(maxSize)
                .pathList(strings)
                .filePath(FileUtils.getCachePath())
                .showCamera()
                .requestCode(requestCode)
                .build());
    }

    /**
     * Uses the same configuration as the activity add-item picker, plus isJump(true).
     */
    public static void startImageSelectorForOrderShow(int requestCode, ArrayList<String> strings, Activity activity, int maxSize) {
        ImageSelector.open(activity, new ImageConfig.Builder(
                new ImsDisPlayLoader())
                .steepToolBarColor(getResources().getColor(R.color.black))
                .titleBgColor(getResources().getColor(R.color.black))
                .titleSubmitTextColor(UIUtils.getResources().getColor(R.color.white))
                .titleTextColor(UIUtils.getResources().getColor(R.color.white))
                .mutiSelectMaxSize(maxSize)
                .pathList(strings)
                .filePath(FileUtils.getCachePath())
                .showCamera()
                .requestCode(requestCode)
                .isJump(true)
                .build());
    }

    /**
     * Single-select variant with isAddDesc(false) and no crop.
     */
    public static void startImageSelectorForChangeMerChantCover(int requestCode, ArrayList<String> strings, Activity activity) {
        ImageSelector.open(activity, new ImageConfig.Builder(
                new ImsDisPlayLoader())
                .steepToolBarColor(getResources().getColor(R.color.black))
                .titleBgColor(getResources().getColor(R.color.black))
                .titleSubmitTextColor(UIUtils.getResources().getColor(R.color.white))
                .titleTextColor(UIUtils.getResources().getColor(R.color.white))
                .singleSelect()
                .pathList(strings)
                .filePath(FileUtils.getCachePath())
                .showCamera()
                .requestCode(requestCode)
                .isAddDesc(false)
                .build());
    }

    /**
     * Takes a fragment instead of an activity and is otherwise configured the same as the activity
     * add-item picker.
     */
    public static void startImageSelectorForAddItem(int requestCode, ArrayList<String> strings, Fragment fragment, int maxSize) {
        ImageSelector.open(fragment, new ImageConfig.Builder(
                new ImsDisPlayLoader())
                .steepToolBarColor(getResources().getColor(R.color.black))
                .titleBgColor(getResources().getColor(R.color.black))
                .titleSubmitTextColor(UIUtils.getResources().getColor(R.color.white))
                .titleTextColor(UIUtils.getResources().getColor(R.color.white))
                .mutiSelectMaxSize(maxSize)
                .pathList(strings)
                .filePath(FileUtils.getCachePath())
                .showCamera()
                .requestCode(requestCode)
                .build());
    }

    /**
     * Single-select variant that also passes crop(1, 1, 140, 140) and isAddDesc(false).
     */
    public static void startImageSelectorForHeadIcon(int requestCode, ArrayList<String> strings, Activity activity) {
        ImageSelector.open(activity, new ImageConfig.Builder(
                new ImsDisPlayLoader())
                .steepToolBarColor(getResources().getColor(R.color.black))
                .titleBgColor(getResources().getColor(R.color.black))
                .titleSubmitTextColor(UIUtils.getResources().getColor(R.color.white))
                .titleTextColor(UIUtils.getResources().getColor(R.color.white))
                .singleSelect()
                .crop(1, 1, 140, 140)
                .pathList(strings)
                .filePath(FileUtils.getCachePath())
                .showCamera()
                .requestCode(requestCode)
                .isAddDesc(false)
                .build());
    }


    /**
     * The dialog is static and built with the first caller's context, then reused for the rest of
     * that upload and dropped at its last item. Each call adds its share to a running total.
     * count or total of 0 throws ArithmeticException.
     */
    public synchronized static void setProgress(long current, long total, int count, Context con, int index) {
        if (mSweetAlertDialog == null) {
            mSweetAlertDialog = new SweetAlertDialog(con, SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.getProgressHelper().setBarColor(Color.WHITE);
            mSweetAlertDialog.setCancelable(false);
        }
        // Integer division gives each item's share, e.g. count 3 gives 33, so without the clamp
        // below three full items would reach only 99.
        mSingleMaxSize = 100 / count;
        // current is a long, so the product is computed in long before dividing; e.g. a share of
        // 33 with 512 of 1024 adds 16.
        int progress = (int) (mSingleMaxSize * current / total);
        mRealityProgress += progress;
        // On the last item any shortfall left by integer rounding is forced up to 100, while a
        // total already at or above 100 is kept.
        if (count - 1 == index && mRealityProgress < 100) {
            mRealityProgress = 100;
        }
        mSweetAlertDialog.setTitleText("正在上传:" + mRealityProgress + "%");
        mSweetAlertDialog.show();

        if (count - 1 == index) {
            // Reset before the delayed dismiss so the next upload starts from 0, with a dialog of its
            // own caller's screen.
            mRealityProgress = 0;
            final SweetAlertDialog dialog = mSweetAlertDialog;
            mSweetAlertDialog = null;
            // The dismiss runs a second later on the main handler, which leaves the final
            // percentage on screen. It closes the captured dialog, so a new upload that has
            // already built its own dialog is not touched.
            SysApplication.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    dialog.dismiss();

                }
            },1000);

        }
    }

    /**
     * Rounds half-up to 0 decimals for codes containing KRW or TWD and to 2 otherwise, with the
     * CNY branch matching the default. new BigDecimal(float) takes the float's exact binary value,
     * so 2.675f, stored just under 2.675, becomes 2.67. The result goes back to float, so it may
     * carry tiny representation error.
     */
    public static float formatNumber(String currencyCode, float currency) {

        BigDecimal currencyFloat = new BigDecimal(currency);
        BigDecimal bigDecimal = null;
        // contains matches the code anywhere in the string, not only an exact "KRW".
        if (currencyCode.contains("KRW")) {
            bigDecimal = currencyFloat.setScale(0, BigDecimal.ROUND_HALF_UP);
        } else if (currencyCode.contains("TWD")) {

            bigDecimal = currencyFloat.setScale(0, BigDecimal.ROUND_HALF_UP);

        } else if (currencyCode.contains("CNY")) {

            bigDecimal = currencyFloat.setScale(2, BigDecimal.ROUND_HALF_UP);

        } else {
            bigDecimal = currencyFloat.setScale(2, BigDecimal.ROUND_HALF_UP);
        }

        return bigDecimal.floatValue();

    }


    /**
     * Uses the account's currency code, puts the symbol in front and rounds half-up through the
     * five-argument overload.
     */
    public static String getCurrency(Context con, float currency) {

        return getCurrency(con, AccountManager.getInstance().getCurrencyCode(), currency);

    }

    /**
     * Returns the raw symbol for the code from the properties table, or null when the code has no
     * entry.
     */
    public static String getCurrency(Context con, String currencyCurrencyCode) {

        return getPro(con, null).getProperty(currencyCurrencyCode);
    }

    public static String getCurrency(Context con) {
        return getPro(con, null).getProperty(AccountManager.getInstance().getCurrencyCode());
    }



    public static String getCurrency(Context con, String currencyCurrencyCode, float currency) {
        return getCurrency(con, currencyCurrencyCode, currency, 0, true);
    }

    public static String getCurrency(Context con, String currencyCurrencyCode, float currency, int index, boolean isHalfUp) {


        String currencySymbol = "";
        AccountManager.getInstance();
        String account = "";
        if (null == account || "".equals(account)) {
            // A code with no entry in the table gives an empty symbol, so the output never
            // contains "null".
            currencySymbol = getPro(con, null).getProperty(currencyCurrencyCode);
            if (null == currencySymbol) {
                currencySymbol = "";
            }
        }

        BigDecimal currencyFloat = new BigDecimal(currency);
        String s = null;
        // KRW and TWD get no fraction digits and keep grouping, e.g. 1234567.6 with half-up
        // becomes "1,234,568" in a comma-grouping locale.
        if (currencyCurrencyCode.contains("KRW")) {
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(0);
            s = getNumberFormat(currency, nf, isHalfUp);


        } else if (currencyCurrencyCode.contains("TWD")) {

            NumberFormat nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(0);
            s = getNumberFormat(currency, nf, isHalfUp);

        } else {
            // Exactly two decimals with grouping separators stripped afterwards, e.g. 1234.5
            // becomes "1234.50" in a comma-grouping locale and "1234,50" in a comma-decimal one.
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMinimumFractionDigits(2);
            nf.setMaximumFractionDigits(2);
            s = getNumberFormat(currency, nf, isHalfUp);
            s = hinComma(s);

        }

        // index selects the placement: 1001 returns the number alone, 0 puts the symbol before it,
        // and any other value puts it after.
        if (index == 1001) {
            return s;
        } else if (index == 0) {
            return currencySymbol + s;
        } else {
            return s + currencySymbol;
        }
    }

    /**
     * Formats to an exact number of decimals with grouping on. It attaches currencyCurrencyCode
     * itself, not a looked-up symbol: index 0 puts it in front and any other value puts it behind.
     */
    public static String getCurrency(Context con, String currencyCurrencyCode, float currency, int index, int digit) {

        if (digit < 0) {
            // A negative digit picks a default of 5 decimals below 1 and 4 otherwise, e.g.
            // 0.123456 gives "0.12346" and 12.3 gives "12.3000".
            digit = (currency < 1) ? 5 : 4;
        }
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(digit);
        nf.setMaximumFractionDigits(digit);
        nf.setRoundingMode(RoundingMode.HALF_UP);
        nf.setGroupingUsed(true);
        String s = nf.format(currency);


        if (index == 0) {
            return currencyCurrencyCode + s;
        } else {
            return s +currencyCurrencyCode;
        }
    }

    /**
     * Changes the passed format in place. Without isHalfUp the format keeps its default rounding,
     * which for DecimalFormat is HALF_EVEN, so 2.5 with no decimals gives "2" rather than "3".
     */
    private static String getNumberFormat(float currency, NumberFormat format, boolean isHalfUp) {
        if (isHalfUp) {
            format.setRoundingMode(RoundingMode.HALF_UP);
        }
        format.setGroupingUsed(true);


        return format.format(currency);
    }

    /**
     * Removes the default locale's grouping separators; a decimal comma stays.
     */
    private static String hinComma(String currency) {
        return currency.replace(String.valueOf(DecimalFormatSymbols.getInstance().getGroupingSeparator()), "");
    }

    private static Properties pro;

    /**
     * Builds the shared table from the currency.properties asset the first time it is needed and
     * caches it in pro. After that, calls return the cached table without reading con. Being
     * synchronized keeps concurrent first calls from both reading the asset.
     */
    private static synchronized Properties getPro(Context con, InputStreamReader netStream) {
        if (pro == null) {
            InputStreamReader inputStream = netStream;
            try {
                inputStream = new InputStreamReader(con.getAssets().open("currency.properties"));
                pro = new Properties();
                pro.load(inputStream);

            } catch (IOException e) {
                e.printStackTrace();

            } finally {
                try {
                    inputStream.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


        }
        return pro;
    }


    public static float getNumber(float number) {
       return getNumber("",number);
    }
    /**
     * A null or empty code falls back to the account's currency code. Rounding then matches
     * formatNumber: whole units for KRW or TWD and two decimals otherwise, with the same
     * float-to-BigDecimal effect.
     */
    public static float getNumber(String code ,float number) {

        code = TextUtils.isEmpty(code)?AccountManager.getInstance().getCurrencyCode():code;
        BigDecimal currencyFloat = new BigDecimal(number);
        BigDecimal bigDecimal = null;
        if (code.contains("KRW")) {
            bigDecimal = currencyFloat.setScale(0, BigDecimal.ROUND_HALF_UP);
        } else if (code.contains("TWD")) {

            bigDecimal = currencyFloat.setScale(0, BigDecimal.ROUND_HALF_UP);

        } else {
            bigDecimal = currencyFloat.setScale(2, BigDecimal.ROUND_HALF_UP);

        }
        return bigDecimal.floatValue();

    }


    // Lets the ScrollView take focus on touch before its children, so edit texts inside don't jump it
    public static void fixScrollEditText(ScrollView sv){
        sv.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
        sv.setFocusable(true);
        sv.setFocusableInTouchMode(true);
        sv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    view.requestFocusFromTouch();
                    // Returning false leaves the event unconsumed, so the ScrollView's own touch
                    // handling, including scrolling, still runs.
                    return false;
                }
            });
    }

}
