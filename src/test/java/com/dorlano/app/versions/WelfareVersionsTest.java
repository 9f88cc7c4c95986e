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
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.dorlano.app.R;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.bean.CostEffectiveResultBean;
import com.dorlano.app.bean.LimitRushBuyResultBean;
import com.dorlano.app.bean.SuperSearchResultBean;
import com.dorlano.app.utils.APIFunction;
import com.dorlano.app.view.activity.ItemDetailsActivity;
import com.dorlano.app.view.activity.SearchResultActivity;
import com.dorlano.app.view.activity.SubCategoryActivityTwo;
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

import java.util.List;
import java.util.TimeZone;

/** The welfare screens no menu opens, each started as its holder would start it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class WelfareVersionsTest {

    @Test
    public void hotTwoShowsTheRunningRushAndOpensItsItemButTipsOnASoldOutRow() {
        TimeZone saved = TimeZone.getDefault();
        try {
            // 23:30 on the device: the 22:00 slot runs (no row can be sold out yet), the day's earlier ones are over
            clockAt(23, 30);
            Account acc = login(newAccount(null));
            FragmentActivity host = host(new WelfareSubHotFragmentTwo());
            RecyclerView rv = host.findViewById(R.id.rcv_wel_hot);
            waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1);
            List<LimitRushBuyResultBean.DataBean.TimeListBean> slots = rush(acc, "").getTimeList();
            ViewGroup strip = (ViewGroup) ((ViewGroup) host.findViewById(R.id.hrs_head)).getChildAt(0);
            assertEquals(slots.size(), strip.getChildCount());
            String running = "";
            for (LimitRushBuyResultBean.DataBean.TimeListBean s : slots) {
                if (s.getIsSelect() == 1) {
                    running = s.getStartTime();
                }
            }
            List<LimitRushBuyResultBean.DataBean.ListBean> items = rush(acc, running).getList();
            assertEquals(items.size() + 1, rv.getAdapter().getItemCount());
            row(rv, 0).performClick();
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(ItemDetailsActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(items.get(0).getNum_iid(), next.getStringExtra("id_KEY"));

            for (int t = 0; t < slots.size(); t++) {
                List<LimitRushBuyResultBean.DataBean.ListBean> list = rush(acc, slots.get(t).getStartTime()).getList();
                for (int k = 0; k < list.size(); k++) {
                    if (!list.get(k).getSold_num().equals(list.get(k).getTotal_amount())) {
                        continue;
                    }
                    strip.getChildAt(t).performClick();
                    String firstTitle = "      " + list.get(0).getTitle_list();
                    waitFor(() -> rv.getAdapter().getItemCount() == list.size() + 1
                            && firstTitle.equals(text(row(rv, 0), R.id.tv_item_title)));
                    View soldOut = row(rv, k);
                    assertEquals(host.getString(R.string.str_buy_imit_all), text(soldOut, R.id.tv_buy_now));
                    soldOut.performClick();
                    assertNull(shadowOf(host).getNextStartedActivity());
                    assertEquals(rush(acc, "").getTipsNoMore(), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_note_text));
                    return;
                }
            }
            fail("no sold-out row in the day's slots");
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void hotNewShowsTheRushSlotsAndTheAdBannerAndSelectsATappedSlot() {
        Account acc = login(newAccount(null));
        FragmentActivity host = host(new WelfareSubHotFragmentNew());
        int slots = rush(acc, "").getTimeList().size();
        ViewGroup strip = (ViewGroup) ((ViewGroup) host.findViewById(R.id.hrs_head)).getChildAt(0);
        ViewPager banner = (ViewPager) ((ViewGroup) host.findViewById(R.id.convenientBanner)).getChildAt(0);
        waitFor(() -> strip.getChildCount() == slots && banner.getAdapter() != null);
        assertEquals(api().newItemList(null, 1, null, null, "CNY", "zh_CN").blockingFirst().getData().getAdList().size(),
                banner.getAdapter().getCount());
        View last = strip.getChildAt(slots - 1);
        assertFalse(last.isSelected());
        last.performClick();
        assertTrue(last.isSelected());
    }

    @Test
    public void subCategoryTwoLoadsItsTopicsAndACardOpensItsItem() {
        Account acc = login(newAccount(null));
        SubCategoryActivityTwo a = start(SubCategoryActivityTwo.class, new Intent()
                .putExtra("para_key", "超值好货").putExtra("URL_KEY", "costEffective").putExtra("KEY_IS_COUPON", true));
        List<CostEffectiveResultBean.DataBean.ListBean> items = api().getCostEffective(acc.uin, 1, 20, "all", "").blockingFirst().getData().getList();
        ListView lv = a.findViewById(R.id.rfl_sub_cate);
        waitFor(() -> rows(lv) == (items.size() + 1) / 2 && shows(lv, items.get(0).getTitle()));
        assertEquals("超值好货", text(a.findViewById(R.id.title_bar_subcate), R.id.tv_in_title_center));
        assertEquals(View.VISIBLE, a.findViewById(R.id.sub_banner).getVisibility());
        firstCard(lv).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ItemDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(items.get(0).getNum_iid(), next.getStringExtra("id_KEY"));

        SubCategoryActivityTwo b = start(SubCategoryActivityTwo.class, new Intent().putExtra("para_key", "限时抢").putExtra("URL_KEY", "rushBuy"));
        int n = api().getRushBuy(acc.uin, 1, 20, "all", "").blockingFirst().getData().getList().size();
        ListView lv2 = b.findViewById(R.id.rfl_sub_cate);
        waitFor(() -> n > 0 && rows(lv2) == (n + 1) / 2);
    }

    @Test
    public void searchResultListsTheMatchesOpensOneAndSearchesAgain() {
        Account acc = login(newAccount(null));
        SearchResultActivity a = start(SearchResultActivity.class, new Intent().putExtra("key", "连衣裙"));
        SuperSearchResultBean.DataBean.ResuleResponseBean found = api().superSearch("连衣裙", null, 1, null, "1", null,
                String.valueOf(acc.uin)).blockingFirst().getData().getResuleResponse();
        ListView lv = a.findViewById(R.id.rfl_search_result);
        waitFor(() -> lv.getAdapter() != null && rows(lv) == (found.getResult_list().size() + 1) / 2
                && shows(lv, found.getResult_list().get(0).getTitle()));
        assertEquals(a.getString(R.string.str_sear_result_02, found.getTotal_results()), text(a.getWindow().getDecorView(), R.id.tv_two));
        firstCard(lv).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ItemDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(found.getResult_list().get(0).getNum_iid(), next.getStringExtra("id_KEY"));

        EditText box = a.findViewById(R.id.search_result);
        box.setText("T恤");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("T恤", next.getStringExtra("key"));
    }

    /** Sets the device's time zone so that its local time is now hour:minute. */
    private static void clockAt(int hour, int minute) {
        long utcMinute = System.currentTimeMillis() / 60000 % 1440;
        long off = ((hour * 60 + minute - utcMinute) % 1440 + 1440) % 1440;
        if (off > 720) {
            off -= 1440;
        }
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", off < 0 ? "-" : "+", Math.abs(off) / 60, Math.abs(off) % 60)));
    }

    private static APIFunction api() {
        return RetrofitFactory.getInstence(0).API();
    }

    private static LimitRushBuyResultBean.DataBean rush(Account acc, String startTime) {
        return api().getLimitRushBuy(acc.uin, 1, 20, startTime).blockingFirst().getData();
    }

    /** The fragment inside a FragmentActivity with the app's theme, as the welfare tab holds it. */
    private static FragmentActivity host(Fragment fragment) {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class);
        c.get().setTheme(R.style.AppTheme);
        FragmentActivity a = c.setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return a;
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    private static int rows(ListView lv) {
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
    }

    /** The first card of the first product row, as laid out now (null if that row is not on screen). */
    private static View firstCard(ListView lv) {
        View row = lv.getChildAt(lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
        return row instanceof ViewGroup ? ((ViewGroup) row).getChildAt(0) : null;
    }

    private static boolean shows(ListView lv, String title) {
        View card = firstCard(lv);
        return card != null && card.findViewById(R.id.tv_item_title) != null && text(card, R.id.tv_item_title).trim().equals(title);
    }

    private static View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
