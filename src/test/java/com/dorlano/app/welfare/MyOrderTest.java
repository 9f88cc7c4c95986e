/*
 * Robolectric tests of the order list opened from the me tab. A seeded account's orders load ten
 * per page into fragments, one per status tab. A second page brings the total to fifteen, each tab
 * holds only its own status, and a row's buy button opens item details. A young account's settled
 * tab shows the empty view. The helpers look up each tab's fragment by a tag equal to its status
 * code. They offset rows by one because the adapter also counts a header and a footer. The second
 * test checks that a failed page or pull can be repeated.
 */
package com.dorlano.app.welfare;

import static com.dorlano.app.BackendSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import backend.Account;

import com.dorlano.app.BackendSupport;
import com.dorlano.app.MainActivity;
import com.dorlano.app.R;
import com.dorlano.app.bean.TBOrdersResultBean;
import com.dorlano.app.view.activity.ItemDetailsActivity;
import com.dorlano.app.view.activity.MyOrderActivity;
import com.dorlano.app.view.custview.RefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MyOrderActivity from the me tab: orders by status from the stand-in, paging, buy again, the empty view. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {
    /**
     * Milliseconds in one day, used to backdate an account's creation time.
     */
    private static final long DAY = 86400000L;

    /**
     * Clicking the tab shows its fragment, tagged with the status as text (-1 for all). The wait
     * makes sure the adapter is set before callers count rows.
     */
    private static ListView tab(MyOrderActivity orders, int tabId, int status) {
        orders.findViewById(tabId).performClick();
        Shop.settle(50);
        Fragment f = orders.getSupportFragmentManager().findFragmentByTag(String.valueOf(status));
        ListView list = f.getView().findViewById(R.id.rfl_my_order);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Position 0 is the list header, so order i sits at adapter position 1 + i.
     */
    private static TBOrdersResultBean.DataEntity.OrderListEntity order(ListView list, int i) {
        return (TBOrdersResultBean.DataEntity.OrderListEntity) list.getItemAtPosition(1 + i);
    }

    /**
     * Removes the header and footer from the adapter count; for example, a count of 12 means 10
     * orders.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - 2;
    }

    @Test
    public void ordersListByStatusPageAndBuyAgain() {
        MainActivity main = Shop.main(BackendSupport.start().store.byPhone("8613800000000"));
        main.findViewById(R.id.rb_me).performClick();
        waitFor(() -> main.findViewById(R.id.my_shopping) != null);
        main.findViewById(R.id.my_shopping).performClick();
        MyOrderActivity orders = Shop.follow(main, MyOrderActivity.class);

        ListView all = tab(orders, R.id.rl_all, -1);
        waitFor(() -> rows(all) == 10);
        Shop.scrollToEnd(all);
        waitFor(() -> rows(all) == 15);
        // a row of a settled order shows its rebate time; reused for a paid one, it shows none
        int settledAt = -1, otherAt = -1;
        // Scanning from the end down to 0 leaves each index at the lowest position of its kind.
        for (int i = rows(all) - 1; i >= 0; i--) {
            if (order(all, i).tkStatus == 3) settledAt = i; else otherAt = i;
        }
        // Passing the settled row's view as convertView for the other row checks that the adapter
        // hides the rebate time again instead of keeping it from the earlier bind.
        View reused = all.getAdapter().getView(1 + settledAt, null, all);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.tv_back_time).getVisibility());
        assertEquals(View.GONE, all.getAdapter().getView(1 + otherAt, reused, all).findViewById(R.id.tv_back_time).getVisibility());
        ListView paid = tab(orders, R.id.rl_payed, 12);
        waitFor(() -> rows(paid) >= 2);
        for (int i = 0; i < rows(paid); i++) {
            assertEquals(12, order(paid, i).tkStatus);
        }
        // Adapter position 1 holds the first paid order, and its numIid must reach the details
        // screen.
        View row = paid.getAdapter().getView(1, null, paid);
        row.findViewById(R.id.tv_buy_btn).performClick();
        waitFor(() -> org.robolectric.Shadows.shadowOf(orders).peekNextStartedActivity() != null);
        assertEquals(order(paid, 0).numIid, Shop.started(orders, ItemDetailsActivity.class).getStringExtra("id_KEY"));

        // an account of five days has no settled order yet: that tab shows the empty view
        Account fresh = BackendSupport.newAccount(null);
        fresh.createdAt = System.currentTimeMillis() - 5 * DAY;
        BackendSupport.login(fresh);
        MyOrderActivity mine = Shop.open(MyOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class));
        ListView settled = tab(mine, R.id.rl_backed, 3);
        waitFor(() -> rows(settled) == 1);
        // With no orders, the single row is the empty view, which has no title field.
        assertNull(settled.getAdapter().getView(1, null, settled).findViewById(R.id.tv_title));
        // Switching back to the paid tab afterwards still loads its orders.
        waitFor(() -> rows(tab(mine, R.id.rl_payed, 12)) >= 2);
    }

    /** A failed page is asked for again from the footer; a failed pull ends, and the next pull loads. */
    @Test
    public void aFailedPageOrPullCanBeDoneAgain() {
        BackendSupport.login(BackendSupport.start().store.byPhone("8613800000000"));
        MyOrderActivity orders = Shop.open(MyOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class));
        RefreshListView all = (RefreshListView) tab(orders, R.id.rl_all, -1);
        waitFor(() -> rows(all) == 10);
        // The page request fails once and is then asked for again from the footer, after which all
        // fifteen rows arrive.
        BackendSupport.retryAfterFailing("api/myTaobaoOrders", all, () -> Shop.scrollToEnd(all));
        waitFor(() -> rows(all) == 15);
        // While requests fail, a pull must end with the header back at its idle text instead of
        // staying in the refreshing state.
        BackendSupport.failing("api/myTaobaoOrders", () -> {
            all.startRefresh();
            waitFor(() -> "下拉刷新".equals(BackendSupport.text(all, R.id.tv_refresh_header)));
        });
        // Once requests succeed again, a pull reloads only the first page, so the list drops back
        // to ten rows.
        all.startRefresh();
        waitFor(() -> rows(all) == 10);
    }
}
