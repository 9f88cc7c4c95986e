/*
 * Drives the me tab of MainActivity end to end against the test backend. Each test creates
 * accounts with BackendSupport and opens the tab through MeSupport.meTab. It then changes data on
 * the server side and waits for the screen to catch up after a pull to refresh or a pause and
 * resume. The screens that rows open are checked from the intents MainActivity started, and some
 * are then built for real with MeSupport.follow. Activities opened through MeSupport are kept in
 * its shared static list, which the after-test hook empties so that one test's screens do not
 * outlive it.
 */
package com.dorlano.app.me;

import static com.dorlano.app.BackendSupport.text;
import static com.dorlano.app.BackendSupport.waitFor;
import static com.dorlano.app.me.MeSupport.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.Account;

import com.dorlano.app.BackendSupport;
import com.dorlano.app.MainActivity;
import com.dorlano.app.R;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.view.activity.AccountSettingActivity;
import com.dorlano.app.view.activity.BonusListActivity;
import com.dorlano.app.view.activity.ChooseCurrencyActivity;
import com.dorlano.app.view.activity.EZWebActivity;
import com.dorlano.app.view.activity.InviteFriendActivity;
import com.dorlano.app.view.activity.MyFriendActivity;
import com.dorlano.app.view.activity.MyIncomeActivity;
import com.dorlano.app.view.activity.NoticeListActivity;
import com.dorlano.app.view.activity.WithDrawActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /**
     * Runs after each test, pass or fail. It pauses, stops and destroys each tracked controller
     * and clears the list, so this test's screens leave the event bus before the next test starts.
     */
    @After
    public void close() {
        MeSupport.closeAll();
    }

    /** The summary, refreshed by a pull and on resume; copying the inviter's WeChat; the screen each row opens. */
    @Test
    public void profileSummaryAndRows() throws Exception {
        // Builds a chain of three accounts: up invites me, and me invites one more. So me starts
        // with one friend and with an inviter whose WeChat id is set.
        Account up = BackendSupport.newAccount(null);
        up.wechatId = "up_wx";
        Account me = BackendSupport.newAccount(up.inviteKey);
        BackendSupport.newAccount(me.inviteKey);
        ActivityController<MainActivity> c = MeSupport.meTab(me);
        MainActivity main = c.get();
        assertEquals("1", text(main, R.id.tv_friend_number));
        assertEquals("VIP会员", text(main, R.id.tv_me_member_yellow));
        assertEquals("up_wx", text(main, R.id.tv_wechat_number));
        // The note beside the inviter's WeChat number shows while me has no WeChat id of its own.
        // It hides further down, once one is set.
        assertTrue(visible(main, R.id.tv_wechat_note));
        // Tapping the row copies the inviter's id to the system clipboard.
        BackendSupport.click(main, R.id.ll_wechat_number);
        assertEquals("up_wx", MeSupport.clipboard());

        // This second invitee exists only on the server until the tab refreshes.
        BackendSupport.newAccount(me.inviteKey);
        // SwipeRefreshLayout keeps its refresh listener in a private field. Reading it by
        // reflection and calling onRefresh runs the same code a pull gesture would, without
        // simulating the drag.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(main.findViewById(R.id.swrl_me))).onRefresh();
        waitFor(() -> text(main, R.id.tv_friend_number).equals("2"));
        // Gives me its own WeChat id, then pauses and resumes the activity so the tab reloads the
        // profile; after that the note is hidden.
        me.wechatId = "me_wx";
        c.pause().resume();
        waitFor(() -> !visible(main, R.id.tv_wechat_note));

        // rows and screens are parallel arrays: the row at index i must start the activity at
        // index i.
        int[] rows = {R.id.ll_invit_friend, R.id.ll_my_friend, R.id.rl_income, R.id.ll_withdraw, R.id.my_currency,
                R.id.iv_notice, R.id.rl_bonus, R.id.iv_setting, R.id.ll_help_center};
        Class<?>[] screens = {InviteFriendActivity.class, MyFriendActivity.class, MyIncomeActivity.class, WithDrawActivity.class,
                ChooseCurrencyActivity.class, NoticeListActivity.class, BonusListActivity.class, AccountSettingActivity.class, EZWebActivity.class};
        Intent started = null;
        // MeSupport.started consumes started intents in order and skips those for other classes,
        // so each click is matched against what it produced. An AssertionError names the class of
        // a row whose screen never started.
        for (int i = 0; i < rows.length; i++) {
            BackendSupport.click(main, rows[i]);
            started = MeSupport.started(main, screens[i].getName());
        }
        // Only the last intent is kept. The help-center row opens EZWebActivity with the server's
        // base URL followed by hc/zh-cn.
        assertEquals(BackendSupport.start().url() + "hc/zh-cn", started.getStringExtra("EZWEB_URL"));
    }

    /** The list shows the notices, new ones in bold; once read the badge goes, and a new notice brings it back. */
    @Test
    public void noticesAndBadge() {
        // One invitee is enough for me to have notices. The badge is expected to read 3 once the
        // tab has loaded them.
        Account me = BackendSupport.newAccount(null);
        BackendSupport.newAccount(me.inviteKey);
        ActivityController<MainActivity> c = MeSupport.meTab(me);
        MainActivity main = c.get();
        waitFor(() -> visible(main, R.id.tv_notice_number));
        assertEquals("3", text(main, R.id.tv_notice_number));

        BackendSupport.click(main, R.id.iv_notice);
        NoticeListActivity notices = MeSupport.follow(main, NoticeListActivity.class);
        ListView list = notices.findViewById(R.id.lv_notice);
        // The list loads asynchronously, so the test waits for all three rows before building the
        // first one.
        waitFor(() -> list.getAdapter().getCount() == 3);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("新好友加入", text(first, android.R.id.text1));
        // The first notice is still unread, and its title is drawn bold.
        assertEquals(Typeface.BOLD, ((TextView) first.findViewById(android.R.id.text1)).getTypeface().getStyle());
        // Once the list has loaded, resuming the me tab hides the badge, so viewing the list
        // counts as reading the notices.
        c.pause().resume();
        waitFor(() -> !visible(main, R.id.tv_notice_number));

        // Another invitee adds one new notice. After the next resume the badge comes back with 1,
        // not 4, because the earlier three stay read.
        BackendSupport.newAccount(me.inviteKey);
        c.pause().resume();
        waitFor(() -> visible(main, R.id.tv_notice_number));
        assertEquals("1", text(main, R.id.tv_notice_number));
    }

    /** Picking another currency changes it on the server; the me tab and the income screen then show its sign and amounts. */
    @Test
    public void chooseCurrency() {
        Account me = BackendSupport.newAccount(null);
        // Places one order today with a commission of 10. In the default currency the tab shows it
        // as ￥6.00.
        MeSupport.order(me, 0, 10);
        ActivityController<MainActivity> c = MeSupport.meTab(me);
        MainActivity main = c.get();
        assertEquals("￥6.00", text(main, R.id.tv_income_number));

        BackendSupport.click(main, R.id.my_currency);
        ChooseCurrencyActivity choose = MeSupport.follow(main, ChooseCurrencyActivity.class);
        ListView list = choose.findViewById(R.id.lv_currency);
        // The currency list fills asynchronously. Seven entries are expected, with the current one
        // at position 0 checked.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 7);
        assertEquals(0, list.getCheckedItemPosition());
        // Tapping row 1 saves the choice and closes the chooser. The server is then asked
        // directly, so the check does not depend on what the app cached.
        MeSupport.tapRow(list, 1);
        waitFor(choose::isFinishing);
        assertEquals("$", RetrofitFactory.getInstence(0).API().getAccountInfo(me.uin, null, "zh_CN")
                .blockingFirst().getData().getCurrencySign());

        // The tab picks up the new currency only on resume. The same income then shows as $0.84,
        // and both the withdraw total and the income screen use the dollar sign.
        c.pause().resume();
        waitFor(() -> text(main, R.id.tv_income_number).equals("$0.84"));
        assertEquals("$", text(main, R.id.tv_withdraw_total).substring(0, 1));
        BackendSupport.click(main, R.id.rl_income);
        MyIncomeActivity income = MeSupport.follow(main, MyIncomeActivity.class);
        waitFor(() -> text(income, R.id.tv_total).equals("$0.84"));
    }
}
