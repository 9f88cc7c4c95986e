/*
 * Robolectric tests drive the mission tab of MainActivity against the backend that HomeTabs.api()
 * reaches, checking the sign-in header, the task list, the sign-in dialog, taking a task and the
 * bonus list screen. Each test makes fresh accounts with BackendSupport.newAccount and sometimes
 * changes backend state directly through signElsewhere before or after the tab loads. It then
 * opens the tab with missionTab and taps views. The helpers share no state, but order within a
 * test matters: signing in elsewhere after the tab has loaded leaves the sign button showing, so
 * the tap reaches the server and is refused.
 */
package com.dorlano.app.home;

import static com.dorlano.app.BackendSupport.text;
import static com.dorlano.app.BackendSupport.waitFor;
import static com.dorlano.app.home.HomeTabs.api;
import static com.dorlano.app.home.HomeTabs.rows;
import static com.dorlano.app.home.HomeTabs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.dorlano.app.BackendSupport;
import com.dorlano.app.MainActivity;
import com.dorlano.app.R;
import com.dorlano.app.bean.BonusListResultBean;
import com.dorlano.app.conf.Constants;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.view.activity.BonusListActivity;
import com.dorlano.app.view.activity.EZWebActivity;
import com.dorlano.app.view.activity.WithDrawActivity;
import com.dorlano.app.view.adapter.TaskListAdapter;
import com.dorlano.app.view.custview.MissionSignDialog;

import backend.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MissionTest {

    /** MainActivity on the mission tab, its header and six tasks shown. */
    private static MainActivity missionTab(Account a) {
        // The mission tab is reached by clicking its radio button. The wait that follows holds
        // until the list has six rows and the sign button exists, so later findViewById calls do
        // not see a half-loaded tab.
        MainActivity m = HomeTabs.openMain(a);
        m.findViewById(R.id.rb_mission).performClick();
        until(() -> m.findViewById(R.id.lv_mis) != null && rows(m.findViewById(R.id.lv_mis)) == 6
                && m.findViewById(R.id.tv_sign_btn) != null);
        return m;
    }

    private static void signElsewhere(Account a) {
        // Signs in through the API, outside any activity, so an already loaded screen does not
        // know about it. Repeating the same call on the same day returns "failed", as the refusal
        // test checks.
        assertEquals("success", api().signInTask(1, a.uin, "zh_CN", 2, "1.0.1").blockingFirst().getFlag());
    }

    private static BonusListResultBean.DataBean points(Account a, int qType) {
        // blockingFirst waits for the call's first emission. Callers pass query type 0 to read the
        // balance and the sign-in entry, and type 1 to read the entry booked for a finished task.
        return api().pointLogList(String.valueOf(qType), a.uin, 1, "CNY").blockingFirst().getData();
    }

    @Test
    public void missionTabShowsHeaderLogAndTasksWhoseTipsExpand() {
        // Another account signs in first, so the header's scrolling log has an entry naming that
        // account's nickname.
        Account other = BackendSupport.newAccount(null);
        signElsewhere(other);
        MainActivity m = missionTab(BackendSupport.newAccount(null));
        // A new account starts with no points, so both the income and its converted amount show
        // zero.
        assertEquals("0", text(m, R.id.mis_tv_income));
        assertEquals("≈0.00元", text(m, R.id.mis_tv_dollar));
        assertEquals(View.VISIBLE, m.findViewById(R.id.tv_sign_btn).getVisibility());
        TextView log = (TextView) ((TextSwitcher) m.findViewById(R.id.mis_sw_anname)).getCurrentView();
        assertTrue(log.getText().toString(), log.getText().toString().contains(other.nickname + " 每日签到"));

        ListView lv = m.findViewById(R.id.lv_mis);
        // getChildAt counts from the first visible row, so subtracting getFirstVisiblePosition
        // maps list position 2, the daily sign-in task, to its child view.
        View row = lv.getChildAt(2 - lv.getFirstVisiblePosition());
        assertEquals("每日签到", ((TextView) row.findViewById(R.id.tv_mis_01)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.tv_mis_tips).getVisibility());
        row.findViewById(R.id.iv_mis_arrow).performClick();
        // The child at position 2 is looked up again on each poll instead of reusing row, so the
        // check holds for whichever view the list shows at that position after the tap.
        until(() -> lv.getChildAt(2 - lv.getFirstVisiblePosition()).findViewById(R.id.tv_mis_tips).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) lv.getChildAt(2 - lv.getFirstVisiblePosition()).findViewById(R.id.tv_mis_tips)).getText().toString().startsWith("每天签到一次"));
    }

    @Test
    public void signInBooksThePointsAndTheHeaderShowsThem() throws Exception {
        Account a = BackendSupport.newAccount(null);
        MainActivity m = missionTab(a);
        m.findViewById(R.id.tv_sign_btn).performClick();
        // The sign button opens a MissionSignDialog. The wait polls until the newest dialog is
        // that type and is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MissionSignDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog's +10 reward is what the header shows afterwards as "10" for both income and
        // bonus.
        assertEquals("+10 积分", ((TextView) d.findViewById(R.id.tv_sign_reward)).getText().toString());
        d.findViewById(R.id.tv_sign_go).performClick();
        // The started page is read from the application's shadow, not the activity's.
        Intent page = shadowOf(m.getApplication()).getNextStartedActivity();
        assertEquals(EZWebActivity.class.getName(), page.getComponent().getClassName());
        // The URL passed in the EZWEB_URL extra is fetched, and the page must report today's
        // sign-in as done.
        assertTrue(HomeTabs.get(page.getStringExtra("EZWEB_URL")).contains("今日已签到"));

        // After signing in, the header swaps the sign button for its signed variant.
        until(() -> m.findViewById(R.id.tv_sign_btn_signed).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, m.findViewById(R.id.tv_sign_btn).getVisibility());
        assertEquals("10", text(m, R.id.mis_tv_income));
        assertEquals("10", text(m, R.id.mis_tv_bonus));
    }

    /** A day has one sign-in: a tap on a header loaded before signing in elsewhere gets the refusal, and nothing more is booked. */
    @Test
    public void aSecondSignInTheSameDayIsRefused() {
        Account a = BackendSupport.newAccount(null);
        MainActivity m = missionTab(a);
        // This sign-in comes after the tab has loaded, so the header still offers the button and
        // the tap goes to the server.
        signElsewhere(a);
        m.findViewById(R.id.tv_sign_btn).performClick();
        waitFor(() -> "今天已经签到过了，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getLatestDialog() == null || !(ShadowDialog.getLatestDialog() instanceof MissionSignDialog));
        // The balance stays at the 10 points from signElsewhere, with that single log entry.
        assertEquals("10", points(a, 0).getCustomerPoint());
        assertEquals(1, points(a, 0).getPointLogList().size());
        assertEquals("failed", api().signInTask(1, a.uin, "zh_CN", 2, "1.0.1").blockingFirst().getFlag());
    }

    @Test
    public void tappingATaskTakesItAndOpensItsPageWithTheTicket() throws Exception {
        Account a = BackendSupport.newAccount(null);
        MainActivity m = missionTab(a);
        ListView lv = m.findViewById(R.id.lv_mis);
        // List position 3 is the task with ezTaskId 2, which is entry 1 of the backend's taskList,
        // as the URL and status checks below show.
        int pos = 3;
        // The row must be visible, or getChildAt returns no view to click.
        until(() -> lv.getLastVisiblePosition() >= pos);
        lv.performItemClick(lv.getChildAt(pos - lv.getFirstVisiblePosition()), pos, pos);
        Intent page = shadowOf(m).getNextStartedActivity();
        assertEquals(EZWebActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("EZWEB_URL");
        // The expected URL joins base URL 0, the task id, the uin and the H5 ticket held by the
        // AccountManager singleton.
        assertEquals(Constants.getURL(0) + "h5/task?ezTaskId=2&uin=" + a.uin + "&ticket=" + AccountManager.getInstance().mH5Ticket, url);
        // Taking the task sets its status to 1 on the backend.
        waitFor(() -> api().taskList(a.uin, "zh_CN").blockingFirst().getData().getTaskList().get(1).getStatus() == 1);
        TaskListAdapter tasks = new TaskListAdapter(m, api().taskList(a.uin, "zh_CN").blockingFirst().getData().getTaskList());
        // Row 1 is built by recycling the view of row 0 as convertView. This checks that a reused
        // row still shows the in-progress status.
        TextView status = tasks.getView(1, tasks.getView(0, null, lv), lv).findViewById(R.id.tv_mis_complete);
        // When the status view is hidden, the explanatory string becomes the actual value, so a
        // failure prints why.
        assertEquals("进行中", status.getVisibility() == View.VISIBLE ? status.getText().toString() : "hidden in a row reused from an unclaimed task");
        String html = HomeTabs.get(url);
        assertTrue(html, html.contains("状态：进行中") && html.contains("h5/task/done?ezTaskId=2"));
        // Opening the done URL completes the task. Its reward must then be the newest type 1 point
        // entry, "+20".
        assertTrue(HomeTabs.get(url.replace("h5/task?", "h5/task/done?")).contains("任务完成"));
        assertEquals("+20", points(a, 1).getPointLogList().get(0).getPoint());

        lv.performItemClick(lv.getChildAt(pos - lv.getFirstVisiblePosition()), pos, pos);
        // Tapping a task that was finished today gives an error toast and no new page.
        waitFor(() -> "err:今日任务已完成".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bonusListShowsBothTabsPageByPageAndOffersWithdraw() {
        Account a = BackendSupport.newAccount(null);
        // Eleven invited accounts give the pending tab more than one page: ten rows on the first
        // load, twelve after scrolling to the end.
        for (int i = 0; i < 11; i++) {
            BackendSupport.newAccount(a.inviteKey);
        }
        signElsewhere(a);
        MainActivity m = missionTab(a);
        m.findViewById(R.id.mis_tv_withdraw).performClick();
        BonusListActivity b = HomeTabs.open(m, BonusListActivity.class);
        ListView list = b.findViewById(R.id.rlf_bonus_list);
        waitFor(() -> rows(list) == 10);
        HomeTabs.scrollToEnd(list);
        until(() -> rows(list) == 12);
        // The pending and available totals. Available holds only the 10 points from signElsewhere.
        assertEquals("1300", text(b, R.id.tv_will_point));
        assertEquals("10", text(b, R.id.tv_can_point));

        b.findViewById(R.id.tv_can).performClick();
        waitFor(() -> rows(list) == 1);
        // The list's adapter includes header rows, so getHeaderViewsCount is the position of the
        // first data row.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("每日签到（连续第 1 天）", ((TextView) row.findViewById(R.id.tv_bonus_desc)).getText().toString());
        assertEquals("+10", ((TextView) row.findViewById(R.id.tv_bonus_number)).getText().toString());
        // Switching back reloads from the first page, ten rows again, before scrolling brings it
        // to twelve.
        b.findViewById(R.id.tv_will).performClick();
        waitFor(() -> rows(list) == 10);
        HomeTabs.scrollToEnd(list);
        until(() -> rows(list) == 12);
        // After the pause the count must still be 12, so reaching the end does not append another
        // load.
        HomeTabs.pause();
        assertEquals(12, rows(list));

        b.findViewById(R.id.tv_in_title_right).performClick();
        assertEquals(WithDrawActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        // The title's right button starts WithDrawActivity exactly once, with nothing else started
        // after it.
        assertNull(shadowOf(b).getNextStartedActivity());
    }
}
