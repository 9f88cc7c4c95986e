package com.dorlano.app.welfare;

import static com.dorlano.app.BackendSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import backend.Account;

import com.dorlano.app.BackendSupport;
import com.dorlano.app.MainActivity;
import com.dorlano.app.R;
import com.dorlano.app.bean.BaseTBItemBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Steps the welfare tests share: the welfare tab of a fresh user, following started screens, list rows. */
final class Shop {
    private Shop() {
    }

    /** A fresh user logged in, MainActivity up and the welfare tab tapped, its pager filled. */
    static MainActivity welfareTab() {
        return welfareTab(BackendSupport.newAccount(null));
    }

    static MainActivity welfareTab(Account account) {
        MainActivity main = main(account);
        main.findViewById(R.id.rb_welfare).performClick();
        waitFor(() -> {
            ViewPager p = main.findViewById(R.id.wf_pager);
            return p != null && p.getAdapter() != null;
        });
        return main;
    }

    /** The account logged in and MainActivity up on its first tab (home: the stand-in has mining on). */
    static MainActivity main(Account account) {
        BackendSupport.login(account);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.rb_ezone).getVisibility() == View.VISIBLE);
        return main;
    }

    /** Lets layout passes and short delays run (the clock moves on by the given time). */
    static void settle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen started last, by the activity or by its fragments and adapters (Robolectric keeps one queue for the app), which must be of the given type. */
    static Intent started(Activity from, Class<? extends Activity> type) {
        return BackendSupport.started(from, type);
    }

    static <T extends Activity> T follow(Activity from, Class<T> type) {
        return open(type, started(from, type));
    }

    /** Waits until the list shows more than the given number of items (two-per-row lists: items, not rows). */
    @SuppressWarnings("unchecked")
    static List<BaseTBItemBean> items(ListView list, int moreThan) {
        waitFor(() -> pairs(list).size() > moreThan);
        return pairs(list);
    }

    @SuppressWarnings("unchecked")
    static List<BaseTBItemBean> pairs(ListView list) {
        List<BaseTBItemBean> out = new ArrayList<>();
        if (list.getAdapter() == null) {
            return out;
        }
        int rows = list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        for (int i = 0; i < rows; i++) {
            out.addAll((List<BaseTBItemBean>) list.getItemAtPosition(list.getHeaderViewsCount() + i));
        }
        return out;
    }

    /** Scrolls to the end of the list, as a user does to load the next page. */
    static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
            settle(50);
        }
    }

    static float finalPrice(BaseTBItemBean it) {
        String c = it.getCoupon_value();
        // in whole cents, as the app shows it ("0.00"): 19.9 - 10 is 9.90, not 9.900002
        return Math.round((Float.parseFloat(it.getZk_final_price()) - (c == null || c.isEmpty() ? 0 : Float.parseFloat(c))) * 100) / 100f;
    }
}
