/*
 * Covers withdrawing points to WeChat, both through the app's screens and directly against the
 * server API. WeChatHost plays the WeChat app: it is installed so the SDK will send to it, it
 * returns each SendAuth request the app started, and it builds the answer intent that is handed to
 * WXEntryActivity. The first test walks one withdrawal through the bind and confirm dialogs to the
 * result screen, then pages through the history. The second test checks the app's local point
 * limit and each rule the server enforces on applyWithdraw.
 */
package com.dorlano.app.me;

import static com.dorlano.app.BackendSupport.text;
import static com.dorlano.app.BackendSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import backend.Account;

import com.dorlano.app.BackendSupport;
import com.dorlano.app.MainActivity;
import com.dorlano.app.R;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.bean.AppleWithDrawResultBean;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.utils.APIFunction;
import com.dorlano.app.view.activity.WithDrawActivity;
import com.dorlano.app.view.activity.WithDrawListActivity;
import com.dorlano.app.view.activity.WithDrawStatueActivity;
import com.dorlano.app.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /**
     * Closes every tracked activity, including the WXEntryActivity built by hand.
     */
    @After
    public void close() {
        MeSupport.closeAll();
    }

    /** Pick a tier, authorise with WeChat, bind, confirm, see the result; then the history, page by page. */
    @Test
    public void withdrawToWeChatThenHistory() throws Exception {
        Account me = BackendSupport.newAccount(null);
        // With 12500 points, the screen shows 125.00 in cash.
        WithDrawActivity wd = withdrawScreen(me, 12500);
        RecyclerView grid = wd.findViewById(R.id.rcv_withdraw);
        assertEquals("12500", text(wd, R.id.tv_point_withdraw));
        assertEquals("125.00", text(wd, R.id.tv_cash_withdraw));
        // A RecyclerView in a test has no children until it is measured and laid out. After layout
        // four tier cells are expected, and the second one is tapped.
        MeSupport.layout(grid);
        assertEquals(4, grid.getChildCount());
        grid.getChildAt(1).performClick();

        BackendSupport.click(wd, R.id.btn_withdraw);
        // Withdrawing first asks WeChat for authorisation, so the app must have sent a SendAuth
        // request with the userinfo scope.
        Intent request = WeChatHost.received();
        assertNotNull("SendAuth sent to WeChat", request);
        assertEquals("snsapi_userinfo", new SendAuth.Req(request.getExtras()).scope);
        // WeChat's answer carries the code wxuser:1. It is delivered by building WXEntryActivity
        // from the returned intent, as WeChat would start it. The activity is tracked so it is
        // closed after the test.
        MeSupport.track(Robolectric.buildActivity(WXEntryActivity.class, WeChatHost.allow(request, "wxuser:1")).setup());
        // The account has no WeChat bound yet, so a bind dialog comes first. Its positive button
        // leads to a confirm dialog showing the name wxuser from the authorisation.
        Dialog bind = latestDialog(null);
        assertEquals("未绑定微信账号", text(bind.findViewById(android.R.id.content), R.id.tv_alert_msg));
        bind.findViewById(R.id.btn_pos).performClick();
        // Passing bind makes latestDialog wait for a different dialog, because the bind dialog can
        // still be the latest one shown.
        Dialog confirm = latestDialog(bind);
        assertEquals("wxuser", text(confirm.findViewById(android.R.id.content), R.id.tv_wd_wx_name));
        confirm.findViewById(R.id.btn_pos).performClick();
        // The result screen starts only after the server answers, so the test waits for a started
        // intent before following it.
        waitFor(() -> org.robolectric.Shadows.shadowOf(wd).peekNextStartedActivity() != null);
        WithDrawStatueActivity done = MeSupport.follow(wd, WithDrawStatueActivity.class);
        assertEquals("20.00", text(done, R.id.tv_amount));
        assertEquals("wxuser", text(done, R.id.tv_account));

        APIFunction api = RetrofitFactory.getInstence(0).API();
        // 12500 minus the 2000 points of the 20.00 tier leaves 10500.
        assertEquals("10500", api.myPointInfo(String.valueOf(me.uin), "CNY").blockingFirst().getData().getCustomerPoint());
        // Makes ten more withdrawals of 10.00 for 1000 points each, straight through the API with
        // the openid the app received. They take 10000 of the 10500 points, leaving 500, and bring
        // the history to eleven entries.
        for (int i = 0; i < 10; i++) {
            assertEquals("success", api.applyWithdraw(String.valueOf(me.uin), "10.00", "1000",
                    AccountManager.getInstance().openid, "android").blockingFirst().getFlag());
        }
        BackendSupport.click(wd, R.id.tv_in_title_right);
        WithDrawListActivity history = MeSupport.follow(wd, WithDrawListActivity.class);
        ListView list = history.findViewById(R.id.wdl_rfl);
        // The first page holds 10 rows, and the top row's status reads 处理中.
        waitFor(() -> rows(list).getCount() == 10);
        assertEquals("处理中", text(rows(list).getView(0, null, list), R.id.tv_wdl_status));
        // The footer must be laid out before it can take a click. The tap that loads the next page
        // runs through BackendSupport.retryAfterFailing for api/withdrawList. That page then adds
        // the eleventh row: the 20.00 withdrawal made first.
        MeSupport.layout(list);
        BackendSupport.retryAfterFailing("api/withdrawList", list, () -> history.findViewById(R.id.ll_refresh_footer).performClick());
        waitFor(() -> rows(list).getCount() == 11);
        assertEquals("20.00", text(rows(list).getView(10, null, list), R.id.tv_wdl_amount));
        assertEquals("500", api.myPointInfo(String.valueOf(me.uin), "CNY").blockingFirst().getData().getCustomerPoint());
    }

    /** Too few points for the picked tier stop the app; the server takes only a listed tier, the bound WeChat and points held. */
    @Test
    public void tiersAndPoints() throws Exception {
        Account me = BackendSupport.newAccount(null);
        // 1500 points are enough for the 1000-point first tier but not for the 2000-point second
        // tier.
        WithDrawActivity wd = withdrawScreen(me, 1500);
        RecyclerView grid = wd.findViewById(R.id.rcv_withdraw);
        MeSupport.layout(grid);
        grid.getChildAt(1).performClick();
        // With the second tier picked, the app refuses locally with a toast and sends nothing to
        // WeChat.
        BackendSupport.click(wd, R.id.btn_withdraw);
        assertEquals("可提现积分不足", ShadowToast.getTextOfLatestToast());
        assertNull(WeChatHost.received());
        // The first tier fits, so the authorisation request goes out.
        grid.getChildAt(0).performClick();
        BackendSupport.click(wd, R.id.btn_withdraw);
        Intent request = WeChatHost.received();
        assertNotNull(request);

        String uin = String.valueOf(me.uin);
        APIFunction api = RetrofitFactory.getInstence(0).API();
        // Before any binding, the server refuses a withdrawal whatever openid is given.
        assertEquals("请先绑定微信", api.applyWithdraw(uin, "10.00", "1000", "x", "android").blockingFirst().getMessage());
        // Authorising as payee:1 leaves AccountManager holding an openid. The showing dialog marks
        // that the answer has been handled.
        MeSupport.track(Robolectric.buildActivity(WXEntryActivity.class, WeChatHost.allow(request, "payee:1")).setup());
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        String openId = AccountManager.getInstance().openid;
        // Binds that openid directly on the server, then checks each refusal in turn. 15.00 for
        // 1500 points is not a listed tier. 20.00 for 2000 points exceeds the 1500 held. A changed
        // openid does not match the bound one.
        assertEquals("success", api.bindWeiXin(uin, openId).blockingFirst().getFlag());
        assertEquals("没有这个提现档位", apply(api, uin, "15.00", "1500", openId).getMessage());
        assertEquals("可提现积分不足", apply(api, uin, "20.00", "2000", openId).getMessage());
        assertEquals("授权的微信与绑定的微信不一致", apply(api, uin, "10.00", "1000", openId + "x").getMessage());
        // The valid 1000-point tier succeeds and leaves 500 points, which is too few for the same
        // tier a second time.
        assertEquals("success", apply(api, uin, "10.00", "1000", openId).getFlag());
        assertEquals("500", api.myPointInfo(uin, "CNY").blockingFirst().getData().getCustomerPoint());
        assertEquals("可提现积分不足", apply(api, uin, "10.00", "1000", openId).getMessage());
    }

    /** The account, holding the points, on the withdraw screen once its tiers are in (the points field shows "0" until myPointInfo answers). */
    private static WithDrawActivity withdrawScreen(Account me, int points) throws Exception {
        // WeChat must look installed before the screen asks for it. The seed points must be stored
        // before meTab logs in, because the server reads them only when it first sees the account.
        WeChatHost.install();
        MeSupport.points(me, points);
        MainActivity main = MeSupport.meTab(me).get();
        BackendSupport.click(main, R.id.ll_withdraw);
        WithDrawActivity wd = MeSupport.follow(main, WithDrawActivity.class);
        // The tier grid gets its adapter only once the tiers have loaded, which is when the screen
        // is ready to use.
        waitFor(() -> ((RecyclerView) wd.findViewById(R.id.rcv_withdraw)).getAdapter() != null);
        return wd;
    }

    /**
     * Sends one applyWithdraw with android as the platform and blocks for its single response.
     */
    private static AppleWithDrawResultBean apply(APIFunction api, String uin, String amount, String point, String openId) {
        return api.applyWithdraw(uin, amount, point, openId, "android").blockingFirst();
    }

    /**
     * ListView wraps its adapter in HeaderViewListAdapter when it has header or footer views. The
     * wrapped adapter counts only withdrawal rows, so this cast relies on the list having such
     * views.
     */
    private static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Waits for a showing dialog that is not other. Passing null accepts any showing dialog.
     */
    private static Dialog latestDialog(Dialog other) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != other
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
