package com.dorlano.app.home;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlano.app.BackendSupport;
import com.dorlano.app.MainActivity;
import com.dorlano.app.R;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.utils.APIFunction;

import backend.Account;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Shared steps of the home and mission tests: a logged-in main screen, taps, pulls and waits that let time pass. */
final class HomeTabs {
    static final int[] COINS = {R.id.tv_home_am_coin_01, R.id.tv_home_am_coin_02, R.id.tv_home_am_coin_03,
            R.id.tv_home_am_coin_04, R.id.tv_home_am_coin_05};

    private HomeTabs() {
    }

    /** Logs the account in and opens MainActivity (storage permission granted, as the user would), which shows the home tab once myAccountInfo says so. */
    static MainActivity openMain(Account a) {
        BackendSupport.login(a);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        BackendSupport.waitFor(() -> m.findViewById(R.id.tv_home_am_coin_01) != null && visibleCoins(m).size() > 0);
        return m;
    }

    /** Builds the screen that the activity has just started, after checking which one it is. */
    static <T extends Activity> T open(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, BackendSupport.started(from, expected)).setup().get();
    }

    static APIFunction api() {
        return RetrofitFactory.getInstence(0).API();
    }

    /** Lets time pass on the main looper (animations, delays) until the condition holds. */
    static void until(Callable<Boolean> condition) {
        BackendSupport.poll(condition, 15000, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)));
    }

    /** Lets a second pass on the main looper, for what a screen might still do on its own. */
    static void pause() {
        long end = System.currentTimeMillis() + 1000;
        until(() -> System.currentTimeMillis() > end);
    }

    static List<TextView> visibleCoins(Activity m) {
        List<TextView> out = new ArrayList<>();
        for (int id : COINS) {
            TextView v = m.findViewById(id);
            if (v.getVisibility() == View.VISIBLE && v.getTag(R.string.home_coin_Index) != null) {
                out.add(v);
            }
        }
        return out;
    }

    /** Taps a coin and waits until its fade-out has ended (the view is hidden, or reused for the next batch). */
    static void draw(TextView coin) {
        Object index = coin.getTag(R.string.home_coin_Index);
        coin.performClick();
        until(() -> coin.getVisibility() == View.GONE || coin.getTag(R.string.home_coin_Index) != index);
    }

    /**
     * A finger pulling the view down from its top and letting go. Robolectric steps view animations but draws
     * no frames, so the end of the spinner's animation, which the drawn frame reports to the view, is reported here.
     */
    static void pull(ViewGroup v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 20; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 40, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, 810, 0));
        for (int i = 0; i < v.getChildCount(); i++) {
            View spinner = v.getChildAt(i);
            Animation a = spinner.getAnimation();
            if (a != null) {
                until(a::hasEnded);
                try {
                    Method end = View.class.getDeclaredMethod("onAnimationEnd");
                    end.setAccessible(true);
                    end.invoke(spinner);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** A finger scrolling the list to its end. */
    static void scrollToEnd(ListView lv) {
        for (int i = 0; i < 10 && lv.getLastVisiblePosition() < lv.getAdapter().getCount() - 1; i++) {
            lv.scrollListBy(lv.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The rows of a list, without its header and footer rows. */
    static int rows(ListView lv) {
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
