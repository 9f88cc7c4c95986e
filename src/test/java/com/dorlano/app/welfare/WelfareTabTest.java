/*
 * Robolectric tests that drive the welfare tab of MainActivity against the backend BackendSupport
 * serves, and check the screens it opens and the order of its lists. Each test starts from
 * Shop.welfareTab(), which logs in a fresh account and waits for the pager's adapter. It then
 * picks a page through tabList and waits for that page's list to fill. Finally it taps rows,
 * header cells or sort buttons and checks the Intent the app started or the order of the items.
 * BackendSupport.failing and retryAfterFailing make chosen requests fail, to show that a list
 * recovers. Every count and id asserted here comes from the data the backend serves.
 */
package com.dorlano.app.welfare;

import static com.dorlano.app.BackendSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dorlano.app.BackendSupport;
import com.dorlano.app.MainActivity;
import com.dorlano.app.R;
import com.dorlano.app.bean.BaseTBItemBean;
import com.dorlano.app.view.activity.CategoryActivity;
import com.dorlano.app.view.activity.CollectionViewActivity;
import com.dorlano.app.view.activity.ItemDetailsActivity;
import com.dorlano.app.view.activity.SubCategoryActivity;
import com.dorlano.app.view.custview.RefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The welfare tab: its pager, the hot tab's entries, a category tab, all categories and a collection. */
@RunWith(RobolectricTestRunner.class)
public class WelfareTabTest {

    /**
     * Selects the page first so the pager creates that fragment's view. It then waits on the view
     * of the fragment that getItem(page) returns, so it relies on the adapter handing back the
     * fragment the pager shows.
     */
    private static ListView tabList(MainActivity main, int page) {
        ViewPager pager = main.findViewById(R.id.wf_pager);
        pager.setCurrentItem(page);
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        // The view appears on a later looper pass, not during setCurrentItem, so it has to be
        // waited for.
        waitFor(() -> f.getView() != null);
        return f.getView().findViewById(R.id.rlf_welfare);
    }

    @Test
    public void hotTabOpensItemsCollectionsAndIcons() {
        MainActivity main = Shop.welfareTab();
        ViewPager pager = main.findViewById(R.id.wf_pager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("热门", pager.getAdapter().getPageTitle(0));
        assertEquals("服饰", pager.getAdapter().getPageTitle(1));
        assertEquals("数码", pager.getAdapter().getPageTitle(4));

        ListView list = tabList(main, 0);
        // A count above 4 makes position 3 an item row, and the header read later at position 1
        // exists.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 4);
        BaseTBItemBean row = (BaseTBItemBean) list.getItemAtPosition(3);
        // With a null view only the position reaches the click listener. The started Intent must
        // carry that row's num_iid as "id_KEY".
        list.performItemClick(null, 3, 3);
        assertEquals(row.getNum_iid(), Shop.started(main, ItemDetailsActivity.class).getStringExtra("id_KEY"));

        // two tabs away and back: the hot tab's view is made again and loads the first page again
        Object shown = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int page : new int[]{1, 2, 1, 0}) { // a swipe at a time
            // Only the selecting and waiting matter here; the returned list is ignored.
            tabList(main, page);
        }
        // Waits for a wrapped adapter other than the one captured above, which means a new load
        // was set on this list, and for rows to be back.
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != shown && list.getAdapter().getCount() > 4);
        // The same id at position 3 shows that the first page was loaded again rather than some
        // later page.
        assertEquals(row.getNum_iid(), ((BaseTBItemBean) list.getItemAtPosition(3)).getNum_iid());

        // Builds the header row outside the list; its cells carry the listeners the adapter binds,
        // so clicking them starts screens from main.
        View head = list.getAdapter().getView(1, null, list);
        View strip = ((ViewFlipper) head.findViewById(R.id.vf_head_prd_right)).getChildAt(0).findViewById(R.id.rl_vf_item);
        strip.performClick();
        // The flipper cell's tag holds the id it opens.
        assertEquals(strip.getTag(), Shop.started(main, ItemDetailsActivity.class).getStringExtra("id_KEY"));

        ((GridView) head.findViewById(R.id.gv_collection)).performItemClick(null, 1, 1);
        assertEquals(2, Shop.started(main, CollectionViewActivity.class).getIntExtra("collID", -1));

        GridView icons = head.findViewById(R.id.gv_home_icon);
        icons.performItemClick(null, 0, 0);
        android.content.Intent theme = Shop.started(main, SubCategoryActivity.class);
        assertEquals("9块9包邮", theme.getStringExtra("para_key"));
        assertTrue(theme.getStringExtra("URL_KEY").startsWith("/api/tbk/supersearch?themeId=1&"));
        icons.performItemClick(null, 4, 4); // 每日任务: jump:task
        // This icon starts no activity; it switches MainActivity's bottom tab, so the test waits
        // for rb_mission to be checked.
        waitFor(() -> ((RadioButton) main.findViewById(R.id.rb_mission)).isChecked());
    }

    @Test
    public void categoryTabSortsPagesAndOpensTheTappedItem() {
        MainActivity main = Shop.welfareTab();
        ListView list = tabList(main, 1);
        List<BaseTBItemBean> page1 = Shop.items(list, 0);
        // The first page holds 10 items and the next adds 2, which gives 12 below. Shop.items
        // counts items, not the two-item rows.
        assertEquals(10, page1.size());
        Shop.scrollToEnd(list);
        List<BaseTBItemBean> all = Shop.items(list, 10);
        assertEquals(12, all.size());
        for (BaseTBItemBean it : all) {
            // The id is the failure message, so a stray item is named.
            assertTrue(it.getNum_iid(), it.getNum_iid().startsWith("5601") && !it.getCoupon_value().isEmpty());
        }

        // rows hold two items: the second row is items 2 and 3; a header row opens nothing
        list.performItemClick(null, 3, 3);
        assertEquals(all.get(2).getNum_iid(), Shop.started(main, ItemDetailsActivity.class).getStringExtra("id_KEY"));
        list.performItemClick(null, 1, 1);
        // Position 1 is the header row, and no screen may have been queued for it.
        assertNull(shadowOf(main).getNextStartedActivity());

        View head = list.getAdapter().getView(1, null, list);
        sortBy(list, head, R.id.swa_cprice);
        // sortedBy also demands exactly 10 items. The wait therefore holds until the 12 unsorted
        // items have been replaced by one sorted page.
        waitFor(() -> sortedBy(Shop.pairs(list), 0, 10));
        Shop.scrollToEnd(list);
        // The page appended after a sort must keep the same ascending final-price order across all
        // 12 items.
        waitFor(() -> sortedBy(Shop.pairs(list), 0, 12));
        sortBy(list, head, R.id.swa_cprice);
        // A second tap on price flips the order to descending and reloads from the first page.
        waitFor(() -> sortedBy(Shop.pairs(list), 1, 10));
        sortBy(list, head, R.id.swa_sale); // after a price sort, sales starts ascending
        waitFor(() -> sortedBy(Shop.pairs(list), 2, 10));

        GridView subs = head.findViewById(R.id.gv_wf_category_head);
        subs.performItemClick(null, 0, 0);
        android.content.Intent sub = Shop.started(main, SubCategoryActivity.class);
        // The first sub-category cell passes its Cid and name to SubCategoryActivity.
        assertEquals("100101", sub.getStringExtra("Cid"));
        assertEquals("连衣裙", sub.getStringExtra("para_key"));
        subs.performItemClick(null, 9, 9); // the "more" cell
        assertEquals(0, Shop.started(main, CategoryActivity.class).getIntExtra("SELECT_INDEX", -1));
    }

    @Test
    public void tabsGetOverFailedLoads() {
        MainActivity main = Shop.welfareTab();
        ListView cat = tabList(main, 1);
        Shop.items(cat, 0);
        View head = cat.getAdapter().getView(1, null, cat);
        BackendSupport.retryAfterFailing("api/tbk/supersearch", cat, () -> Shop.scrollToEnd(cat));
        assertEquals(12, Shop.items(cat, 10).size()); // the failed page 2, not page 3
        BackendSupport.failing("api/tbk/supersearch", () -> {
            // Runs inside the failing block with a layout and 200 ms of looper time, so the
            // emptied list's request is made and fails before the block ends.
            sortBy(cat, head, R.id.swa_cprice); // empties the list; its request fails
            cat.requestLayout();
            Shop.settle(200);
        });
        ((RefreshListView) cat).autoRefresh();
        // After the refresh the list must come back ascending by price, so the sort chosen before
        // the failure is kept.
        waitFor(() -> sortedBy(Shop.pairs(cat), 0, 10));

        ListView hot = tabList(main, 0);
        waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() > 4);
        // The row count before page 2, so the wait below sees the retried page append.
        int rows = hot.getAdapter().getCount();
        BackendSupport.retryAfterFailing("api/tbk/indexItem", hot, () -> Shop.scrollToEnd(hot));
        waitFor(() -> hot.getAdapter().getCount() > rows);
        for (String step : new String[]{"api/newItemList", "api/tbk/indexBar"}) { // the refresh's first and second request
            BackendSupport.failing(step, () -> {
                ((RefreshListView) hot).autoRefresh();
                // The header going back to its resting text shows the refresh ended after the
                // failed request instead of staying in progress.
                waitFor(() -> "下拉刷新".equals(BackendSupport.text(hot, R.id.tv_refresh_header)));
            });
        }
    }

    /** The sort bar is in the list's header: the user scrolls back up to it and taps (else the end of the list loads page 2 at once). */
    static void sortBy(ListView list, View head, int id) {
        list.setSelection(0);
        // One 50 ms step lets the jump to the top lay out before the tap.
        Shop.settle(50);
        head.findViewById(id).performClick();
    }

    /** 0/1: final price up/down, 2/3: sales up/down; true when the list has exactly n items in that order. */
    static boolean sortedBy(List<BaseTBItemBean> l, int how, int n) {
        // A list of another length fails at once, so a wait also covers the reload finishing.
        if (l.size() != n) {
            return false;
        }
        for (int i = 1; i < l.size(); i++) {
            // Prices are compared after Shop.finalPrice takes the coupon off and rounds to cents;
            // sales parse getVolume. Example for how 0: 9.9 then 12.5 gives a=9.9, b=12.5, a>b is
            // false, so it passes; for how 1 the check a<b fails.
            float a = how < 2 ? Shop.finalPrice(l.get(i - 1)) : Float.parseFloat(l.get(i - 1).getVolume());
            float b = how < 2 ? Shop.finalPrice(l.get(i)) : Float.parseFloat(l.get(i).getVolume());
            // Equal neighbours pass in both directions.
            if (how % 2 == 0 ? a > b : a < b) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void allCategoriesAndACollectionOpenTheirItems() {
        MainActivity main = Shop.welfareTab();
        main.findViewById(R.id.iv_wf_classify).performClick();
        CategoryActivity cats = Shop.follow(main, CategoryActivity.class);
        ListView left = cats.findViewById(R.id.lv_cate);
        waitFor(() -> left.getAdapter() != null);
        left.performItemClick(null, 3, 3);
        // Left item 3 selects 数码, whose grid holds 3 sub-categories.
        assertEquals("数码", ((TextView) cats.findViewById(R.id.tv_cate_text)).getText().toString());
        GridView grid = cats.findViewById(R.id.gv_cate);
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        SubCategoryActivity result = Shop.follow(cats, SubCategoryActivity.class);
        // The sub-category result list also has two items per row, so Shop.items counts items.
        List<BaseTBItemBean> found = Shop.items(result.findViewById(R.id.rfl_sub_cate), 0);
        assertEquals(2, found.size()); // 耳机
        assertEquals("560400101", found.get(0).getNum_iid());
        assertEquals("560400102", found.get(1).getNum_iid());

        ListView hot = tabList(main, 0);
        waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() > 4);
        ((GridView) hot.getAdapter().getView(1, null, hot).findViewById(R.id.gv_collection)).performItemClick(null, 0, 0);
        CollectionViewActivity coll = Shop.follow(main, CollectionViewActivity.class);
        ListView items = coll.findViewById(R.id.rfl_collection_view);
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == 2 + 3 + 1);
        assertEquals("轻薄透气的夏季穿搭与清爽小物",
                ((TextView) items.getAdapter().getView(1, null, items).findViewById(R.id.tv_collection_desc)).getText().toString());
        BackendSupport.retryAfterFailing("api/collectionView", items, () -> Shop.scrollToEnd(items));
        waitFor(() -> items.getAdapter().getCount() == 2 + 4 + 1);
        // Position 5 is the last item row of the 2 + 4 + 1; its child 1 is the row's second item.
        View row = items.getAdapter().getView(5, null, items);
        ((ViewGroup) row).getChildAt(1).performClick();
        assertEquals("560100111", Shop.started(coll, ItemDetailsActivity.class).getStringExtra("id_KEY"));
        // Opening an item must leave the collection screen running.
        assertFalse(coll.isFinishing());
    }
}
