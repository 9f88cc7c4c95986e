/*
 * Checks three EZ screens: the record list with its paging, the info screen with its text and
 * totals, and the web screen that loads an article from its intent extras. Test data is set up or
 * read through the same Retrofit API the app uses (HomeTabs.api). Screens are opened from the main
 * screen with a real tap, and HomeTabs.open builds each one from the intent that tap started, so
 * both the intent and the screen are checked.
 */
package com.dorlano.app.home;

import static com.dorlano.app.BackendSupport.text;
import static com.dorlano.app.BackendSupport.waitFor;
import static com.dorlano.app.home.HomeTabs.api;
import static com.dorlano.app.home.HomeTabs.rows;
import static com.dorlano.app.home.HomeTabs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlano.app.BackendSupport;
import com.dorlano.app.MainActivity;
import com.dorlano.app.R;
import com.dorlano.app.bean.EzIndexResultBean;
import com.dorlano.app.conf.Constants;
import com.dorlano.app.view.activity.EZInfoActivity;
import com.dorlano.app.view.activity.EZWebActivity;
import com.dorlano.app.view.activity.EzRecordActivity;

import backend.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class EzScreensTest {

    /** Twelve drawn coins: the record lists the first page of 10 and asks for the second when the end shows. */
    @Test
    public void ezRecordListsEveryDrawnCoinPageByPage() {
        // A fresh account, logged in and on the home tab before any drawing.
        Account a = BackendSupport.newAccount(null);
        MainActivity m = HomeTabs.openMain(a);
        EzIndexResultBean index = api().ezIndex(a.uin, "zh_CN").blockingFirst();
        // Draws every listed coin through the API, not the screen, so the record has entries; each
        // draw must answer "success".
        for (EzIndexResultBean.DataBean.EzCoinLogListBean c : index.getData().getEzCoinLogList()) {
            assertEquals("success", api().drawMyCoin("zh_CN", a.uin, c.getEzCoinLogId()).blockingFirst().getFlag());
        }
        // The total is read after all draws, so the screen's figure must match the server's string
        // exactly.
        String total = api().ezIndex(a.uin, "zh_CN").blockingFirst().getData().getMyCoinTotal();

        m.findViewById(R.id.rl_ez_record).performClick();
        EzRecordActivity r = HomeTabs.open(m, EzRecordActivity.class);
        ListView list = r.findViewById(R.id.rfl_ez_record);
        // The first page arrives asynchronously, so the test waits until exactly 10 rows are
        // listed.
        waitFor(() -> rows(list) == 10);
        HomeTabs.scrollToEnd(list);
        // Scrolling to the end asks for the second page; until idles the main looper so that load
        // runs.
        until(() -> rows(list) == 12);
        assertEquals(total, text(r, R.id.tv_ez_total));
        assertTrue(text(r, R.id.tv_ez_desc).startsWith("这里记录"));
        // Index getHeaderViewsCount is the first data row, just past any header.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertTrue(((TextView) row.findViewById(R.id.tv_title)).getText().toString().startsWith("挖矿产出"));
    }

    @Test
    public void ezInfoShowsAboutTextTreasuryAndRecordSummary() {
        MainActivity m = HomeTabs.openMain(BackendSupport.newAccount(null));
        m.findViewById(R.id.tv_home_ez).performClick();
        EZInfoActivity info = HomeTabs.open(m, EZInfoActivity.class);
        RecyclerView rcv = info.findViewById(R.id.rcv_ez_info);
        waitFor(() -> rcv.getAdapter() != null && text(info, R.id.tv_ez_info_desc).length() > 0);
        assertTrue(text(info, R.id.tv_ez_info_desc).startsWith("EZ 是平台的权益凭证"));
        // The list is measured and laid out by hand at 1080 by up to 4000, so that positions 1 and
        // 2 are bound to views that findViewByPosition can return.
        rcv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rcv.layout(0, 0, 1080, 4000);
        View treasury = rcv.getLayoutManager().findViewByPosition(1);
        assertTrue(((TextView) treasury.findViewById(R.id.tv_total)).getText().toString().endsWith(" EZ"));
        // The USDT figure is matched exactly as the screen formats it.
        assertEquals("386520.75 USDT", ((TextView) treasury.findViewById(R.id.tv_usdt_total)).getText().toString());
        assertTrue(((TextView) rcv.getLayoutManager().findViewByPosition(2).findViewById(R.id.tv_down)).getText().toString().startsWith("多劳多得"));

        // The back icon finishes the screen.
        info.findViewById(R.id.iv_in_title_back).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void webScreenLoadsThePageOfItsExtrasAndTakesItsTitle() throws Exception {
        // Started first so the URL from Constants.getURL(0) can be fetched by HomeTabs.get below.
        BackendSupport.start();
        String url = Constants.getURL(0) + "h5/article/2";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EZWebActivity.class)
                .putExtra("EZWEB_URL", url).putExtra("EZWEB_TITLE", "挖矿说明").putExtra("EZWEB_BG", R.color.title_bar_black);
        EZWebActivity web = Robolectric.buildActivity(EZWebActivity.class, i).setup().get();
        WebView wv = web.findViewById(R.id.webView);
        ShadowWebView sw = shadowOf(wv);
        assertEquals(url, sw.getLastLoadedUrl());
        // ShadowWebView only records URLs, so the page is fetched directly to check that the URL
        // serves the article.
        assertTrue(HomeTabs.get(url).contains("EZ 挖矿说明"));
        // The title shows the loading text until onPageFinished. The shadow never calls it, so the
        // test calls the client itself.
        assertEquals("加载中...", text(web, R.id.title_tv_center));
        sw.getWebViewClient().onPageFinished(wv, url);
        assertEquals("挖矿说明", text(web, R.id.title_tv_center));

        // A link followed inside the page is loaded again with ?decorator=empty appended.
        sw.getWebViewClient().shouldOverrideUrlLoading(wv, Constants.getURL(0) + "h5/article/3");
        assertEquals(Constants.getURL(0) + "h5/article/3?decorator=empty", sw.getLastLoadedUrl());
        web.findViewById(R.id.title_iv_left).performClick();
        assertTrue(web.isFinishing());
    }
}
