/*
 * Robolectric tests of search. The search screen shows ten hot words, typed text brings
 * suggestions, and the history grows with each search until it is cleared. Searches open result
 * lists whose rows hold two items each. Results are checked for keyword, category and pasted item
 * link, for the sale and price sorts, and for paging from ten to twelve items. The tests also
 * cover a retry after a failed page, and a URL mode whose sort and page parameters change as the
 * user sorts and scrolls. Shop helpers read the loaded items, and WelfareTabTest.sortBy and
 * sortedBy check their order.
 */
package com.dorlano.app.welfare;

import static com.dorlano.app.BackendSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlano.app.BackendSupport;
import com.dorlano.app.MainActivity;
import com.dorlano.app.R;
import com.dorlano.app.bean.BaseTBItemBean;
import com.dorlano.app.utils.SearchUtils;
import com.dorlano.app.view.activity.ItemDetailsActivity;
import com.dorlano.app.view.activity.SearchActivity;
import com.dorlano.app.view.activity.SearchResultActivity;
import com.dorlano.app.view.activity.SubCategoryActivity;
import com.google.android.flexbox.FlexboxLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** SearchActivity (hot words, history) and its results in SubCategoryActivity: keyword and URL modes. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Returns the text of the i-th word chip in a flexbox.
     */
    private static String chip(FlexboxLayout box, int i) {
        return ((TextView) box.getChildAt(i)).getText().toString();
    }

    @Test
    public void searchKeepsHistoryAndOpensResults() {
        MainActivity main = Shop.welfareTab();
        main.findViewById(R.id.serach_wf_new).performClick();
        SearchActivity search = Shop.follow(main, SearchActivity.class);
        FlexboxLayout hot = search.findViewById(R.id.hot_flexbox_layout);
        FlexboxLayout his = search.findViewById(R.id.his_flexbox_layout);
        // Ten hot words load from the backend, while the history starts empty.
        waitFor(() -> hot.getChildCount() == 10);
        assertEquals(0, his.getChildCount());

        EditText box = search.findViewById(R.id.search_ced_new);
        // One character is enough for the suggestion list to offer the full word first.
        box.setText("连");
        ListView suggest = search.findViewById(R.id.lv_search);
        assertEquals("连衣裙", suggest.getAdapter().getItem(0));
        box.setText("连衣裙");
        // The search action puts the word at the front of the history before the results screen
        // opens.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("连衣裙", chip(his, 0));
        SubCategoryActivity result = Shop.follow(search, SubCategoryActivity.class);
        List<BaseTBItemBean> found = Shop.items(result.findViewById(R.id.rfl_sub_cate), 0);
        assertEquals(2, found.size()); // the third dress has no coupon
        for (BaseTBItemBean it : found) {
            assertTrue(it.getTitle(), it.getTitle().contains("连衣裙"));
        }
        // Adapter row 2 is the first item row after the header rows. Its second child is the
        // right-hand item, so the click opens found.get(1).
        ListView rows = result.findViewById(R.id.rfl_sub_cate);
        ((android.view.ViewGroup) rows.getAdapter().getView(2, null, rows)).getChildAt(1).performClick();
        assertEquals(found.get(1).getNum_iid(), Shop.started(result, ItemDetailsActivity.class).getStringExtra("id_KEY"));

        // A hot word opens results with that word as para_key and also enters the history, which
        // gives the two chips on the reopened screen.
        hot.getChildAt(1).performClick();
        assertEquals(((TextView) hot.getChildAt(1)).getText().toString(),
                Shop.started(search, SubCategoryActivity.class).getStringExtra("para_key"));
        SearchActivity again = Shop.open(SearchActivity.class, new Intent());
        FlexboxLayout kept = again.findViewById(R.id.his_flexbox_layout);
        assertEquals(2, kept.getChildCount());
        // Clear empties both the chips on screen and the stored history.
        again.findViewById(R.id.tv_clear).performClick();
        assertEquals(0, kept.getChildCount());
        assertTrue(SearchUtils.getSearchHistory().isEmpty());
    }

    @Test
    public void resultsFilterSortAndPageAsTheAppAsks() {
        BackendSupport.login(BackendSupport.newAccount(null));
        // With type_key true, para_key is searched as words; the category intent below sets it to
        // false.
        Intent words = new Intent(RuntimeEnvironment.getApplication(), SubCategoryActivity.class)
                .putExtra("para_key", "服饰").putExtra("type_key", true);
        SubCategoryActivity result = Shop.open(SubCategoryActivity.class, words);
        ListView list = result.findViewById(R.id.rfl_sub_cate);
        assertEquals(10, Shop.items(list, 0).size());
        Shop.scrollToEnd(list);
        // The second page adds the remaining two items, twelve in all. Each has an id starting
        // with 5601 and a coupon.
        List<BaseTBItemBean> all = Shop.items(list, 10);
        assertEquals(12, all.size());
        for (BaseTBItemBean it : all) {
            assertTrue(it.getNum_iid().startsWith("5601") && !it.getCoupon_value().isEmpty());
        }
        // rows hold two items; the header rows open nothing
        list.performItemClick(null, 4, 4);
        assertEquals(all.get(4).getNum_iid(), Shop.started(result, ItemDetailsActivity.class).getStringExtra("id_KEY"));
        list.performItemClick(null, 1, 1);

        // Position 1 is the sort header, and each click on one of its sort buttons reloads the
        // list in a new order.
        android.view.View head = list.getAdapter().getView(1, null, list);
        WelfareTabTest.sortBy(list, head, R.id.rl_sale);
        // The first sale click, a second sale click and the price button each select a different
        // order for sortedBy to check. Paging afterwards must keep the price order across all
        // twelve items.
        waitFor(() -> WelfareTabTest.sortedBy(Shop.pairs(list), 3, 10));
        head.findViewById(R.id.rl_sale).performClick();
        waitFor(() -> WelfareTabTest.sortedBy(Shop.pairs(list), 2, 10));
        head.findViewById(R.id.rl_cprice).performClick();
        waitFor(() -> WelfareTabTest.sortedBy(Shop.pairs(list), 0, 10));
        Shop.scrollToEnd(list);
        waitFor(() -> WelfareTabTest.sortedBy(Shop.pairs(list), 0, 12));

        // a category (Cid) instead of words; a pasted item link (isTopSearch) finds that item alone
        Intent cat = new Intent(words).putExtra("Cid", "43").putExtra("type_key", false);
        // Cid 43 with type_key false loads that category, and its first two items are checked by
        // id.
        List<BaseTBItemBean> cases = Shop.items(Shop.open(SubCategoryActivity.class, cat).findViewById(R.id.rfl_sub_cate), 0);
        assertEquals(Arrays.asList("560400106", "560400107"), Arrays.asList(cases.get(0).getNum_iid(), cases.get(1).getNum_iid()));
        // para_key carries an item link inside other text. With IS_TOP set, the result list holds
        // only that one item.
        Intent pasted = new Intent(words).putExtra("para_key", "看看这个 " + BackendSupport.start().url() + "tbk/item/560200103")
                .putExtra("IS_TOP", true);
        List<BaseTBItemBean> one = Shop.items(Shop.open(SubCategoryActivity.class, pasted).findViewById(R.id.rfl_sub_cate), 0);
        assertEquals(1, one.size());
        assertEquals("560200103", one.get(0).getNum_iid());
    }

    @Test
    public void aPageThatFailedToLoadComesOnRetry() {
        BackendSupport.login(BackendSupport.newAccount(null));
        Intent words = new Intent(RuntimeEnvironment.getApplication(), SubCategoryActivity.class)
                .putExtra("para_key", "服饰").putExtra("type_key", true);
        ListView sub = Shop.open(SubCategoryActivity.class, words).findViewById(R.id.rfl_sub_cate);
        ListView res = Shop.open(SearchResultActivity.class, new Intent(words).setClass(RuntimeEnvironment.getApplication(),
                SearchResultActivity.class).putExtra("key", "服饰")).findViewById(R.id.rfl_search_result);
        // Both screens page the same search request, so failing that one route exercises the retry
        // on each of them.
        for (ListView list : Arrays.asList(sub, res)) {
            assertEquals(10, Shop.items(list, 0).size());
            BackendSupport.retryAfterFailing("api/tbk/supersearch", list, () -> Shop.scrollToEnd(list));
            assertEquals(12, Shop.items(list, 10).size());
        }
    }

    @Test
    public void urlModeRewritesSortAndPageOnTheSettingsHost() {
        BackendSupport.login(BackendSupport.newAccount(null));
        // sort= before page=, page= last: both forms the indexBar URL paths may take
        Intent theme = new Intent(RuntimeEnvironment.getApplication(), SubCategoryActivity.class)
                .putExtra("para_key", "9块9包邮").putExtra("URL_KEY", "/api/tbk/supersearch?themeId=1&sort=&pagesize=4&page=1");
        // URL_KEY replaces the keyword query, and its pagesize=4 gives four items per page.
        SubCategoryActivity result = Shop.open(SubCategoryActivity.class, theme);
        ListView list = result.findViewById(R.id.rfl_sub_cate);
        assertEquals(4, Shop.items(list, 0).size());
        // Choosing the price sort from the header reloads the first page in price order.
        list.getAdapter().getView(1, null, list).findViewById(R.id.rl_cprice).performClick();
        waitFor(() -> WelfareTabTest.sortedBy(Shop.pairs(list), 0, 4));
        // Two scrolls to the end page twice. Nine items in price order mean the URL's page number
        // advanced each time while the sort was kept.
        Shop.scrollToEnd(list);
        Shop.items(list, 4);
        Shop.scrollToEnd(list);
        waitFor(() -> WelfareTabTest.sortedBy(Shop.pairs(list), 0, 9));
        // Every final price must stay within 9.9, with a small allowance for float rounding.
        for (BaseTBItemBean it : Shop.pairs(list)) {
            assertTrue(Shop.finalPrice(it) <= 9.9f + 1e-3);
        }
    }
}
