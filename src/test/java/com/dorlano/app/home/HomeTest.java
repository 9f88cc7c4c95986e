/*
 * Exercises the mining tab of MainActivity against the test backend. It covers the ticker and
 * totals, drawing floating coins batch by batch, the placeholder once every coin is drawn, pull to
 * refresh, the welfare tab when mining is off, and switching tabs after a recreation. A coin is
 * live when its view in HomeTabs.COINS is visible and tagged with home_coin_Index; home_coin_Num
 * holds its value. Draws go through HomeTabs.draw, which waits out the fade, and results are
 * checked against the server through serverTotal.
 */
package com.dorlano.app.home;

import static com.dorlano.app.BackendSupport.text;
import static com.dorlano.app.home.HomeTabs.api;
import static com.dorlano.app.home.HomeTabs.draw;
import static com.dorlano.app.home.HomeTabs.until;
import static com.dorlano.app.home.HomeTabs.visibleCoins;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorlano.app.BackendSupport;
import com.dorlano.app.MainActivity;
import com.dorlano.app.R;
import com.dorlano.app.bean.EzIndexResultBean;
import com.dorlano.app.view.activity.EZWebActivity;

import backend.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Reads the account's EZ total straight from the API as a double, independent of what the
     * screen shows.
     */
    private static double serverTotal(Account a) {
        return Double.parseDouble(api().ezIndex(a.uin, "zh_CN").blockingFirst().getData().getMyCoinTotal());
    }

    @Test
    public void homeTabShowsTickerTotalsAndDrawsATappedCoin() {
        Account a = BackendSupport.newAccount(null);
        MainActivity m = HomeTabs.openMain(a);
        RadioButton ezone = m.findViewById(R.id.rb_ezone);
        // With mining open, the mining tab is both shown and chosen.
        assertTrue(ezone.getVisibility() == View.VISIBLE && ezone.isChecked());
        TextView ticker = (TextView) ((android.widget.TextSwitcher) m.findViewById(R.id.home_sw_anname)).getCurrentView();
        assertTrue(ticker.getText().toString().contains("连续签到奖励上调"));
        // A fresh account shows four decimals here; after a draw the screen uses six, as checked
        // below.
        assertEquals("0.0000 EZ", text(m, R.id.tv_home_eztotal));
        assertEquals(5, visibleCoins(m).size());

        TextView coin = visibleCoins(m).get(0);
        // The value is taken from the coin's tag, so the check does not depend on how its text
        // rounds it.
        double value = (double) coin.getTag(R.string.home_coin_Num);
        draw(coin);
        // By the time the fade ends, the draw has reached the server: the total equals this one
        // coin's value.
        assertEquals(value, serverTotal(a), 1e-9);
        // The screen total updates later, with six decimals and a point in any locale; a value of
        // 0.125 gives "0.125000 EZ".
        until(() -> text(m, R.id.tv_home_eztotal).equals(String.format(java.util.Locale.US, "%.6f EZ", value)));

        // The arrows toggle their descriptions on their own: yesterday's opens, the total's opens
        // too, and a second tap closes only yesterday's.
        m.findViewById(R.id.iv_yes_arrow).performClick();
        assertTrue(text(m, R.id.tv_yesterday_desc).startsWith("昨日全网"));
        assertEquals(View.VISIBLE, m.findViewById(R.id.tv_yesterday_desc).getVisibility());
        m.findViewById(R.id.iv_total_arrow).performClick();
        assertEquals(View.VISIBLE, m.findViewById(R.id.tv_home_total_desc).getVisibility());
        m.findViewById(R.id.iv_yes_arrow).performClick();
        assertEquals(View.GONE, m.findViewById(R.id.tv_yesterday_desc).getVisibility());

        View anname = m.findViewById(R.id.home_sw_anname);
        anname.performClick();
        Intent web = shadowOf(m).getNextStartedActivity();
        assertEquals(EZWebActivity.class.getName(), web.getComponent().getClassName());
        // the line shown at the tap, which the ticker moves on every 2 s while the test waits: articles 1, 2 and 3 in turn
        int shown = (int) anname.getTag();
        assertTrue(web.getStringExtra("EZWEB_URL").endsWith("h5/article/" + (shown + 1)));
        assertEquals(api().announcement("zh_CN").blockingFirst().getData().getAnnouncement().get(0).getArticles().get(shown).getTitle(),
                web.getStringExtra("EZWEB_TITLE"));
    }

    /** Twelve coins come as 5, 5 and 2; then only the "making" placeholder floats; a pull starts the batches over. */
    @Test
    public void coinsComeInBatchesOfFiveAndAPullStartsOver() {
        Account a = BackendSupport.newAccount(null);
        MainActivity m = HomeTabs.openMain(a);
        // Collects index tags across batches; add returns false on a repeat, which fails the
        // assertion.
        Set<Integer> shown = new HashSet<>();
        double sum = 0;
        int[] batches = {5, 5, 2};
        for (int size : batches) {
            List<TextView> batch = visibleCoins(m);
            assertEquals(size, batch.size());
            for (TextView coin : batch) {
                assertTrue(shown.add((Integer) coin.getTag(R.string.home_coin_Index)));
                sum += (double) coin.getTag(R.string.home_coin_Num);
                draw(coin);
            }
        }
        // Twelve doubles are summed, so a small tolerance is allowed.
        assertEquals(sum, serverTotal(a), 1e-6);
        // Once all twelve are drawn, the third coin view stays visible as an untagged placeholder
        // with empty text.
        TextView placeholder = m.findViewById(R.id.tv_home_am_coin_03);
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        assertNull(placeholder.getTag(R.string.home_coin_Index));
        assertEquals("", placeholder.getText().toString());
        // After a pull the placeholder shows the making text, and it is still not a coin.
        HomeTabs.pull(m.findViewById(R.id.swf_home));
        until(() -> placeholder.getText().toString().startsWith("产生中"));
        assertNull(placeholder.getTag(R.string.home_coin_Index));

        // A second account: one coin is drawn, then a pull restarts the batch at five. Four more
        // draws leave one coin, and drawing it brings the next five, whose index tags are all 5 or
        // more.
        Account b = BackendSupport.newAccount(null);
        MainActivity n = HomeTabs.openMain(b);
        draw(visibleCoins(n).get(0));
        HomeTabs.pull(n.findViewById(R.id.swf_home));
        until(() -> visibleCoins(n).size() == 5);
        for (int i = 0; i < 4; i++) {
            draw(visibleCoins(n).get(0));
        }
        assertEquals(1, visibleCoins(n).size());
        draw(visibleCoins(n).get(0));
        assertEquals(5, visibleCoins(n).size());
        for (TextView coin : visibleCoins(n)) {
            assertFalse((Integer) coin.getTag(R.string.home_coin_Index) < 5);
        }
    }

    /** With every coin drawn the placeholder cycles "产生中" until the screen is destroyed. */
    @Test
    public void makingTextStopsWhenTheScreenIsDestroyed() {
        Account a = BackendSupport.newAccount(null);
        // Every coin is drawn through the API before login, so the screen opens with none to
        // float.
        for (EzIndexResultBean.DataBean.EzCoinLogListBean c : api().ezIndex(a.uin, "zh_CN").blockingFirst().getData().getEzCoinLogList()) {
            api().drawMyCoin("zh_CN", a.uin, c.getEzCoinLogId()).blockingFirst();
        }
        BackendSupport.login(a);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> c = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
        // Waits only for the view to exist, since no coin will ever be tagged.
        BackendSupport.waitFor(() -> c.get().findViewById(R.id.tv_home_am_coin_03) != null);
        TextView placeholder = c.get().findViewById(R.id.tv_home_am_coin_03);
        until(() -> placeholder.getText().toString().startsWith("产生中"));
        // The text is captured after the destroy; two seconds of looper time must leave it
        // unchanged.
        c.pause().stop().destroy();
        String shown = placeholder.getText().toString();
        HomeTabs.pause();
        HomeTabs.pause();
        assertEquals(shown, placeholder.getText().toString());
    }

    @Test
    public void withoutMiningTheWelfareTabIsChosenAndHomeStaysHidden() {
        // Turns mining off in the content data the backend serves, before this test's login and
        // screen.
        com.google.gson.JsonObject content = BackendSupport.start().store.data("content");
        content.addProperty("miningOpen", false);
        try {
            BackendSupport.login(BackendSupport.newAccount(null));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
            // With mining off, the welfare tab is chosen and the mining tab stays hidden.
            BackendSupport.waitFor(() -> ((RadioButton) main.findViewById(R.id.rb_welfare)).isChecked());
            assertEquals(View.GONE, main.findViewById(R.id.rb_ezone).getVisibility());
        } finally {
            // Restored in finally, so a failed assertion does not leave mining off.
            content.addProperty("miningOpen", true);
        }
    }

    @Test
    public void afterTheScreenIsRecreatedTheTabsStillSwitch() {
        BackendSupport.login(BackendSupport.newAccount(null));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.android.controller.ActivityController<MainActivity> c = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
        BackendSupport.waitFor(() -> c.get().findViewById(R.id.tv_home_am_coin_01) != null);
        MainActivity main = c.recreate().get(); // a rotation: the fragment manager brings back the home tab
        // Waits for the recreated screen to show the mining tab again before switching.
        BackendSupport.waitFor(() -> main.findViewById(R.id.rb_ezone).getVisibility() == View.VISIBLE);
        BackendSupport.click(main, R.id.rb_welfare);
        // The welfare screen's view is shown and the home coins are not.
        BackendSupport.waitFor(() -> main.findViewById(R.id.serach_wf_new) != null && main.findViewById(R.id.serach_wf_new).isShown());
        assertFalse(main.findViewById(R.id.tv_home_am_coin_01).isShown());
    }
}
