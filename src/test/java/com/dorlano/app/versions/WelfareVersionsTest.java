/*
 * Tests the welfare fragments and activities, each started as its holder would start it. Fragments
 * run inside a bare FragmentActivity with the app theme; activities are started with their class
 * set on an intent of extras. Expected values come from the same Retrofit API the app uses, read
 * with blockingFirst. Assertions therefore compare the screen with the backend's current answers
 * instead of fixed data. The rush-slot tests pin local time with clockAt and restore the JVM-wide
 * default time zone in finally. The qualifiers give a 360x2400dp screen, so lists lay out many
 * rows at once.
 */
package com.dorlano.app.versions;

import static com.dorlano.app.BackendSupport.login;
import static com.dorlano.app.BackendSupport.newAccount;
import static com.dorlano.app.BackendSupport.text;
import static com.dorlano.app.BackendSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.dorlano.app.BackendSupport;
import com.dorlano.app.R;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.bean.CostEffectiveResultBean;
import com.dorlano.app.bean.LimitRushBuyResultBean;
import com.dorlano.app.bean.SuperSearchResultBean;
import com.dorlano.app.utils.APIFunction;
import com.dorlano.app.view.activity.ItemDetailsActivity;
import com.dorlano.app.view.activity.SearchResultActivity;
import com.dorlano.app.view.activity.SubCategoryActivityTwo;
import com.dorlano.app.view.adapter.ItemListAdapter;
import com.dorlano.app.view.fragment.WelfareSubHotFragmentNew;
import com.dorlano.app.view.fragment.WelfareSubHotFragmentTwo;

import backend.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/** The welfare screens no menu opens, each started as its holder would start it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class WelfareVersionsTest {

    @Test
    public void hotTwoShowsTheRunningRushAndOpensItsItemButTipsOnASoldOutRow() {
        // TimeZone.setDefault changes the whole JVM, so the old zone is restored in finally even
        // when an assert fails.
        TimeZone saved = TimeZone.getDefault();
        try {
            // 22:30 on the device: the 22:00 slot runs since half an hour (no row can be sold out yet), the day's earlier ones are over
            clockAt(22, 30);
            Account acc = login(newAccount(null));
            FragmentActivity host = host(new WelfareSubHotFragmentTwo());
            RecyclerView rv = host.findViewById(R.id.rcv_wel_hot);
            // More than one item, because the adapter holds one item besides the product rows, as
            // the count check below shows.
            waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1);
            // An empty start time returns the day's slot list; the strip holds one tab per slot.
            List<LimitRushBuyResultBean.DataBean.TimeListBean> slots = rush(acc, "").getTimeList();
            ViewGroup strip = (ViewGroup) ((ViewGroup) host.findViewById(R.id.hrs_head)).getChildAt(0);
            assertEquals(slots.size(), strip.getChildCount());
            String running = "";
            for (LimitRushBuyResultBean.DataBean.TimeListBean s : slots) {
                // The slot marked 1 is the running one; its start time selects that slot's rows.
                if (s.getIsSelect() == 1) {
                    running = s.getStartTime();
                }
            }
            List<LimitRushBuyResultBean.DataBean.ListBean> items = rush(acc, running).getList();
            assertEquals(items.size() + 1, rv.getAdapter().getItemCount());
            // Row 0 opens list item 0, so adapter positions map straight to list indexes and the
            // extra item comes after the rows.
            row(rv, 0).performClick();
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(ItemDetailsActivity.class.getName(), next.getComponent().getClassName());
            // The detail screen receives the item's num_iid under id_KEY.
            assertEquals(items.get(0).getNum_iid(), next.getStringExtra("id_KEY"));

            for (int t = 0; t < slots.size(); t++) {
                List<LimitRushBuyResultBean.DataBean.ListBean> list = rush(acc, slots.get(t).getStartTime()).getList();
                for (int k = 0; k < list.size(); k++) {
                    // A row is sold out when its sold count equals its total, compared with
                    // equals; slots are searched in order and the first such row is used.
                    if (!list.get(k).getSold_num().equals(list.get(k).getTotal_amount())) {
                        continue;
                    }
                    strip.getChildAt(t).performClick();
                    // Rows show the title after six spaces. Waiting for the first title as well as
                    // the count keeps an earlier slot with the same row count from passing.
                    String firstTitle = "      " + list.get(0).getTitle_list();
                    waitFor(() -> rv.getAdapter().getItemCount() == list.size() + 1
                            && firstTitle.equals(text(row(rv, 0), R.id.tv_item_title)));
                    View soldOut = row(rv, k);
                    assertEquals(host.getString(R.string.str_buy_imit_all), text(soldOut, R.id.tv_buy_now));
                    soldOut.performClick();
                    // A sold-out row starts no activity; it shows a dialog with the tips text from
                    // the day's response.
                    assertNull(shadowOf(host).getNextStartedActivity());
                    assertEquals(rush(acc, "").getTipsNoMore(), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_note_text));
                    // One sold-out row is enough; the test ends at the first one found.
                    return;
                }
            }
            fail("no sold-out row in the day's slots");
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void hotTwoRefreshesItsStripOnceAndGetsOverFailedRequests() {
        TimeZone saved = TimeZone.getDefault();
        try {
            clockAt(22, 30); // the 22:00 slot runs
            Account acc = login(newAccount(null));
            FragmentActivity host = host(new WelfareSubHotFragmentTwo());
            RecyclerView rv = host.findViewById(R.id.rcv_wel_hot);
            waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1);
            ViewFlipper flipper = host.findViewById(R.id.vf_head_prd_right);
            // The number of flipper entries before a refresh; an equal count after a pull shows
            // the refresh replaced them and did not append.
            int entries = flipper.getChildCount();
            SwipeRefreshLayout swipe = host.findViewById(R.id.swf_hot_fg);
            pull(swipe);
            assertEquals(entries, flipper.getChildCount());
            for (String step : new String[]{"api/newItemList", "api/tbk/limitRushBuy"}) { // the refresh's first and third request
                // Each run makes one path fail for the duration of a pull; pull only returns once
                // the spinner stops, so a failure must still end the refresh.
                BackendSupport.failing(step, () -> pull(swipe));
            }
            // a tab tap still loads its slot: 08:00's rows
            String firstTitle = "      " + rush(acc, rush(acc, "").getTimeList().get(0).getStartTime()).getList().get(0).getTitle_list();
            ((ViewGroup) ((ViewGroup) host.findViewById(R.id.hrs_head)).getChildAt(0)).getChildAt(0).performClick();
            // Waiting on the first row's title shows the tab tap loaded the 08:00 slot after the
            // failed pulls.
            waitFor(() -> firstTitle.equals(text(row(rv, 0), R.id.tv_item_title)));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    /** A pull on the list: the layout shows its spinner and calls the tab's listener; returns once the spinner is gone. */
    private static void pull(SwipeRefreshLayout swipe) {
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        waitFor(() -> !swipe.isRefreshing());
    }

    @Test
    public void hotNewShowsTheRushSlotsAndTheAdBannerAndSelectsATappedSlot() {
        Account acc = login(newAccount(null));
        FragmentActivity host = host(new WelfareSubHotFragmentNew());
        // The number of slots comes from the backend, not from a constant.
        int slots = rush(acc, "").getTimeList().size();
        ViewGroup strip = (ViewGroup) ((ViewGroup) host.findViewById(R.id.hrs_head)).getChildAt(0);
        // The banner's ViewPager is the first child inside convenientBanner.
        ViewPager banner = (ViewPager) ((ViewGroup) host.findViewById(R.id.convenientBanner)).getChildAt(0);
        waitFor(() -> strip.getChildCount() == slots && banner.getAdapter() != null);
        // The ad count is read from page 1 of newItemList, with the same currency and locale
        // arguments.
        assertEquals(api().newItemList(null, 1, null, null, "CNY", "zh_CN").blockingFirst().getData().getAdList().size(),
                banner.getAdapter().getCount());
        View last = strip.getChildAt(slots - 1);
        // The last slot starts unselected, so its selection below comes from the tap.
        assertFalse(last.isSelected());
        last.performClick();
        assertTrue(last.isSelected());
    }

    @Test
    public void subCategoryTwoLoadsItsTopicsAndACardOpensItsItem() {
        Account acc = login(newAccount(null));
        // para_key is the title, URL_KEY chooses the data source, and KEY_IS_COUPON is set only
        // for this first screen.
        SubCategoryActivityTwo a = start(SubCategoryActivityTwo.class, new Intent()
                .putExtra("para_key", "超值好货").putExtra("URL_KEY", "costEffective").putExtra("KEY_IS_COUPON", true));
        List<CostEffectiveResultBean.DataBean.ListBean> items = api().getCostEffective(acc.uin, 1, 20, "all", "").blockingFirst().getData().getList();
        ListView lv = a.findViewById(R.id.rfl_sub_cate);
        // Two cards per row, rounded up: 5 items give (5+1)/2 = 3 rows.
        waitFor(() -> rows(lv) == (items.size() + 1) / 2 && shows(lv, items.get(0).getTitle()));
        assertEquals("超值好货", text(a.findViewById(R.id.title_bar_subcate), R.id.tv_in_title_center));
        // This topic shows the sub banner.
        assertEquals(View.VISIBLE, a.findViewById(R.id.sub_banner).getVisibility());
        firstCard(lv).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ItemDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(items.get(0).getNum_iid(), next.getStringExtra("id_KEY"));

        SubCategoryActivityTwo b = start(SubCategoryActivityTwo.class, new Intent().putExtra("para_key", "限时抢").putExtra("URL_KEY", "rushBuy"));
        int n = api().getRushBuy(acc.uin, 1, 20, "all", "").blockingFirst().getData().getList().size();
        ListView lv2 = b.findViewById(R.id.rfl_sub_cate);
        // n > 0 keeps an empty response from passing, since 0 items give (0+1)/2 = 0 rows.
        waitFor(() -> n > 0 && rows(lv2) == (n + 1) / 2);
    }

    @Test
    public void subCategoryTwoSortsAnApiTopicAndGetsOverAFailedRefresh() {
        login(newAccount(null));
        // type_key marks URL_KEY as an API path; the empty sort and the page size of 4 force
        // several pages.
        String path = "/api/tbk/supersearch?themeId=1&sort=&page=1&pagesize=4";
        SubCategoryActivityTwo a = start(SubCategoryActivityTwo.class, new Intent()
                .putExtra("para_key", "9块9包邮").putExtra("type_key", true).putExtra("URL_KEY", path));
        ListView lv = a.findViewById(R.id.rfl_sub_cate);
        // the next pages follow by themselves on this tall screen, until the footer goes
        Callable<Boolean> allIn = () -> a.findViewById(R.id.ll_refresh_footer) != null
                && a.findViewById(R.id.ll_refresh_footer).getVisibility() == View.GONE;
        waitFor(() -> rows(lv) > 0 && allIn.call());
        // The expected cheapest title is read from the same path with sort=price_asc, on the URL
        // that BackendSupport.start() gives, followed by "ezone".
        String cheapest = api().superSearchJump(BackendSupport.start().url() + "ezone" + path.replace("sort=", "sort=price_asc"))
                .blockingFirst().getData().getResuleResponse().getResult_list().get(0).getTitle();
        // The sort controls are taken from a view built by the adapter for position 1.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.rl_cprice).performClick();
        waitFor(() -> shows(lv, cheapest) && allIn.call());

        BackendSupport.failing("ezone/api/tbk/supersearch", () -> {
            lv.getAdapter().getView(1, null, lv).findViewById(R.id.rl_all).performClick();
            // While supersearch fails, the "all" sort shows an "err" toast.
            waitFor(() -> "err".equals(ShadowToast.getTextOfLatestToast()));
        });
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.rl_list_type).performClick();
        // The list-type switch replaces the wrapped adapter with an ItemListAdapter.
        assertTrue(((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() instanceof ItemListAdapter);
    }

    @Test
    public void searchResultListsTheMatchesOpensOneAndSearchesAgain() {
        Account acc = login(newAccount(null));
        SearchResultActivity a = start(SearchResultActivity.class, new Intent().putExtra("key", "连衣裙"));
        SuperSearchResultBean.DataBean.ResuleResponseBean found = api().superSearch("连衣裙", null, 1, null, "1", null,
                String.valueOf(acc.uin)).blockingFirst().getData().getResuleResponse();
        ListView lv = a.findViewById(R.id.rfl_search_result);
        // The same two-cards-per-row count as on the sub-category screen.
        waitFor(() -> lv.getAdapter() != null && rows(lv) == (found.getResult_list().size() + 1) / 2
                && shows(lv, found.getResult_list().get(0).getTitle()));
        // The header formats total_results into the result-count string.
        assertEquals(a.getString(R.string.str_sear_result_02, found.getTotal_results()), text(a.getWindow().getDecorView(), R.id.tv_two));
        firstCard(lv).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ItemDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(found.getResult_list().get(0).getNum_iid(), next.getStringExtra("id_KEY"));

        EditText box = a.findViewById(R.id.search_result);
        box.setText("T恤");
        // A new search starts another SearchResultActivity with the key instead of reloading this
        // one.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("T恤", next.getStringExtra("key"));
    }

    /** Sets the device's time zone so that its local time is now hour:minute. */
    private static void clockAt(int hour, int minute) {
        // Minutes since UTC midnight, from 0 to 1439.
        long utcMinute = System.currentTimeMillis() / 60000 % 1440;
        // Java's % can be negative, so 1440 is added and the mod taken again to stay in 0..1439.
        // At UTC 23:00 (1380), 22:30 (1350) gives -30, then 1410.
        long off = ((hour * 60 + minute - utcMinute) % 1440 + 1440) % 1440;
        if (off > 720) {
            // Moves offsets above 12 hours to the negative side: 1410 becomes -30, which is
            // GMT-00:30; at UTC 14:00 (840) the offset is 510, which is GMT+08:30.
            off -= 1440;
        }
        // TimeZone.getTimeZone accepts custom "GMT+hh:mm" ids, built here from the sign and the
        // absolute minutes.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", off < 0 ? "-" : "+", Math.abs(off) / 60, Math.abs(off) % 60)));
    }

    private static APIFunction api() {
        return RetrofitFactory.getInstence(0).API();
    }

    private static LimitRushBuyResultBean.DataBean rush(Account acc, String startTime) {
        // Page 1, 20 rows; an empty startTime gives the day's data with its slot list.
        return api().getLimitRushBuy(acc.uin, 1, 20, startTime).blockingFirst().getData();
    }

    /** The fragment inside a FragmentActivity with the app's theme, as the welfare tab holds it. */
    private static FragmentActivity host(Fragment fragment) {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set before setup runs onCreate, so the views inflate with the app's theme.
        c.get().setTheme(R.style.AppTheme);
        FragmentActivity a = c.setup().get();
        // commitNow attaches the fragment synchronously, so its views exist when this returns.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return a;
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setClass fills in the component; callers pass intents that carry only extras.
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    private static int rows(ListView lv) {
        // Counts only the wrapped adapter's items, leaving out header and footer views.
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
    }

    /** The first card of the first product row, as laid out now (null if that row is not on screen). */
    private static View firstCard(ListView lv) {
        // The child index of the first item after the headers. If the list has scrolled past it
        // the index is negative, and getChildAt returns null.
        View row = lv.getChildAt(lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
        return row instanceof ViewGroup ? ((ViewGroup) row).getChildAt(0) : null;
    }

    private static boolean shows(ListView lv, String title) {
        View card = firstCard(lv);
        // Trimmed, so padding spaces around a shown title do not affect the match.
        return card != null && card.findViewById(R.id.tv_item_title) != null && text(card, R.id.tv_item_title).trim().equals(title);
    }

    private static View row(RecyclerView rv, int position) {
        // Throws NullPointerException if no view holder is laid out for the position.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
