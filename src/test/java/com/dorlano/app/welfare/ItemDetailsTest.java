/*
 * Robolectric tests that drive the item details screen for one dress id against the test backend.
 * They check the title, the after-coupon price, the picture pager and its preview, the paging of
 * recommended rows, the share and home buttons, and where each buy button sends the user. openItem
 * starts the activity with the id extra and blocks until rows have arrived. row scrolls a position
 * into view before reading its holder. opened clicks a buy button and waits out the redirect
 * dialog before taking the started intent. ShareItemTest reuses openItem and DRESS.
 */
package com.dorlano.app.welfare;

import static com.dorlano.app.BackendSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorlano.app.BackendSupport;
import com.dorlano.app.MainActivity;
import com.dorlano.app.R;
import com.dorlano.app.bean.BaseTBItemBean;
import com.dorlano.app.view.activity.ItemDetailsActivity;
import com.dorlano.app.view.activity.PreviewMerchandiseActivity;
import com.dorlano.app.view.activity.ShareItemActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** ItemDetailsActivity: the item by id, its pictures, guess-you-like pages, buy, share and home. */
@RunWith(RobolectricTestRunner.class)
public class ItemDetailsTest {
    /**
     * The assertions rely on this arithmetic: 129.00 minus the 30 coupon gives the 99.00 expected
     * on the price button and on the coupon page.
     */
    static final String DRESS = "560100101"; // 129.00 with a 30 coupon

    /**
     * Blocks until the adapter holds more than one row, so the detail head and at least one
     * further row are there, and callers can read row 0 and the price button straight away.
     */
    static ItemDetailsActivity openItem(String id) {
        ItemDetailsActivity item = Shop.open(ItemDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ItemDetailsActivity.class).putExtra("id_KEY", id));
        waitFor(() -> {
            RecyclerView rv = item.findViewById(R.id.rfl_idetail);
            return rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1;
        });
        return item;
    }

    /**
     * A RecyclerView only binds holders for positions it has laid out, so the scroll and the short
     * settle come first. Without them findViewHolderForAdapterPosition can return null, and this
     * method throws.
     */
    static View row(ItemDetailsActivity item, int position) {
        RecyclerView rv = item.findViewById(R.id.rfl_idetail);
        rv.scrollToPosition(position);
        Shop.settle(100);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void itemShowsPicturesPagesGuessesSharesAndGoesHome() {
        MainActivity main = Shop.main(BackendSupport.newAccount(null));
        ItemDetailsActivity item = openItem(DRESS);
        RecyclerView rv = item.findViewById(R.id.rfl_idetail);
        // On first load the list holds one head row plus six more rows.
        assertEquals(1 + 6, rv.getAdapter().getItemCount());
        View head = row(item, 0);
        assertEquals("夏季碎花雪纺连衣裙 女 中长款收腰显瘦", ((TextView) head.findViewById(R.id.tv_item_title)).getText().toString().trim());
        assertTrue(((TextView) item.findViewById(R.id.tv_btn_price)).getText().toString().endsWith("99.00"));

        // The banner's first child is its ViewPager. With four pictures, clicking the first one
        // makes the preview index read 1/4.
        ViewPager pics = (ViewPager) ((ViewGroup) head.findViewById(R.id.detail_banner)).getChildAt(0);
        assertEquals(4, pics.getAdapter().getCount());
        pics.getChildAt(0).performClick();
        PreviewMerchandiseActivity preview = Shop.follow(item, PreviewMerchandiseActivity.class);
        assertEquals("1/4", ((TextView) preview.findViewById(R.id.tv_preview_index)).getText().toString());

        // Scrolling to the last of the seven rows asks for the next page, and once it arrives the
        // count grows from 1 + 6 to 1 + 12.
        rv.smoothScrollToPosition(6);
        Shop.settle(2000);
        waitFor(() -> rv.getAdapter().getItemCount() == 1 + 12);
        // Clicking the row at position 1 starts another details screen, passing that row's item id
        // in the same id_KEY extra.
        row(item, 1).performClick();
        assertEquals("560200103", Shop.started(item, ItemDetailsActivity.class).getStringExtra("id_KEY")); // best seller

        item.findViewById(R.id.tv_share_bottom).performClick();
        BaseTBItemBean shared = (BaseTBItemBean) Shop.started(item, ShareItemActivity.class).getSerializableExtra("bean");
        assertEquals(DRESS, shared.getNum_iid());

        // Home selects the welfare tab of the main activity opened at the start and finishes this
        // screen.
        item.findViewById(R.id.tv_home).performClick();
        waitFor(() -> ((RadioButton) main.findViewById(R.id.rb_welfare)).isChecked());
        assertTrue(item.isFinishing());
    }

    /**
     * Returns the intent the click started. The wait only peeks, so it does not consume the intent
     * that the final call takes.
     */
    private static Intent opened(ItemDetailsActivity item, View button) {
        button.performClick();
        Shop.settle(2000); // the "going to Taobao" dialog stays 1.8 s
        waitFor(() -> shadowOf(item).peekNextStartedActivity() != null);
        return shadowOf(item).getNextStartedActivity();
    }

    @Test
    public void buyOpensTheCouponLinkInTaobaoWhenInstalledElseInTheBrowser() throws Exception {
        BackendSupport.login(BackendSupport.newAccount(null));
        ItemDetailsActivity item = openItem(DRESS);
        // Without the app installed, the intent has no component, so the system resolves it to a
        // browser.
        Intent web = opened(item, item.findViewById(R.id.ll_buy_btn));
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(null, web.getComponent());
        String link = web.getDataString();
        assertTrue(link, link.startsWith(BackendSupport.start().url() + "tbk/c/"));
        // Fetches the coupon link from the test server to check that it serves the dress with its
        // after-coupon price. The \\A delimiter makes the Scanner return the whole stream as one
        // token.
        try (InputStream in = new URL(link).openStream()) {
            String page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(page, page.contains("夏季碎花雪纺连衣裙") && page.contains("券后价 ¥99.00"));
        }

        // Registering the package with Robolectric's package manager makes the second buy path
        // target the app's browser activity with the same link.
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(taobao);
        Intent app = opened(item, row(item, 0).findViewById(R.id.fl_get_coupon));
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals("com.taobao.browser.BrowserActivity", app.getComponent().getClassName());
        assertEquals(link, app.getDataString());
    }
}
