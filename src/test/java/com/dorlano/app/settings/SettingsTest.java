/*
 * Tests the account settings screen opened from the me tab's gear icon. Each test creates an
 * account, may seed fields on it, then logs in and opens settings through a per-test Screens.
 * Results are checked both on the screens and on the Account object that the backend updates.
 * Invite-code saves go through a confirmation dialog, and the test taps that dialog's positive
 * button to send them. Every screen opened is closed in @After.
 */
package com.dorlano.app.settings;

import static com.dorlano.app.BackendSupport.text;
import static com.dorlano.app.BackendSupport.type;
import static com.dorlano.app.BackendSupport.waitFor;
import static com.dorlano.app.settings.Screens.clickForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.dorlano.app.BackendSupport;
import com.dorlano.app.MainActivity;
import com.dorlano.app.R;
import com.dorlano.app.view.activity.AccountSettingActivity;
import com.dorlano.app.view.activity.BindCodeActivity;
import com.dorlano.app.view.activity.BindWeChatActivity;
import com.dorlano.app.view.activity.ChooseCurrencyActivity;
import com.dorlano.app.view.activity.PreferencesActivity;

import backend.Account;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.widget.ListView;

/** Account settings from the me tab: the account shown, bind WeChat id, bind invite code, preferences. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * A new instance per test method, so the list of opened screens belongs to this test only.
     */
    private final Screens screens = new Screens();

    @After
    public void close() {
        // Unregisters the closed screens from EventBus, which outlives each test.
        screens.closeAll();
    }

    private AccountSettingActivity settingsOf(Account a) {
        // meTab waits for the gear icon that is clicked next, so the settings click cannot run too
        // early.
        BackendSupport.login(a);
        MainActivity main = screens.meTab();
        return screens.click(main, R.id.iv_setting, AccountSettingActivity.class);
    }

    @Test
    public void settingsShowTheBoundWeChatIdAndHideTheInviteRowOnceBound() {
        Account a = BackendSupport.newAccount("DL0001");
        // Seeded before login so the settings load returns it; waitFor is needed because the note
        // fills in asynchronously.
        a.wechatId = "wx_shown";
        AccountSettingActivity settings = settingsOf(a);
        waitFor(() -> text(settings, R.id.tv_wx_note).equals("wx_shown"));
        // In the invite-code test, an account made with newAccount(null) shows this row. The
        // hidden row here therefore follows from creating the account with "DL0001", not from the
        // WeChat id.
        assertEquals(View.GONE, settings.findViewById(R.id.rl_bind_code).getVisibility());
    }

    @Test
    public void bindWeChatIdSavesItShowsItAndPrefillsItOnReopening() {
        Account a = BackendSupport.newAccount("DL0001");
        AccountSettingActivity settings = settingsOf(a);
        BindWeChatActivity bind = screens.click(settings, R.id.rl_bind_wechat, BindWeChatActivity.class);
        // An empty field gives a toast and stores nothing, as the null check shows.
        clickForToast(bind.findViewById(R.id.btn_save), "请输入微信号!");
        assertNull(a.wechatId);

        type(bind, R.id.ed_wx_number, "wx_2024");
        clickForToast(bind.findViewById(R.id.btn_save), "成功");
        assertEquals("wx_2024", a.wechatId);
        // The settings screen still open beneath updates without being reopened.
        assertEquals("wx_2024", text(settings, R.id.tv_wx_note));
        BindWeChatActivity again = screens.click(settings, R.id.rl_bind_wechat, BindWeChatActivity.class);
        assertEquals("wx_2024", text(again, R.id.ed_wx_number));
    }

    @Test
    public void bindInviteCodeBindsAnExistingKeyOnceAndHidesTheRow() {
        // This account exists only to supply an invite key that the backend knows.
        Account up = BackendSupport.newAccount(null);
        Account a = BackendSupport.newAccount(null);
        a.wechatId = "wx_a";
        AccountSettingActivity settings = settingsOf(a);
        // Waiting for the WeChat note makes sure the settings load has finished before the row's
        // visibility is read.
        waitFor(() -> text(settings, R.id.tv_wx_note).equals("wx_a"));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_bind_code).getVisibility());
        BindCodeActivity bind = screens.click(settings, R.id.rl_bind_code, BindCodeActivity.class);
        clickForToast(bind.findViewById(R.id.btn_save), "请输入邀请码!");

        type(bind, R.id.ed_wx_number, "NOSUCHKEY");
        bind.findViewById(R.id.btn_save).performClick();
        // Save only opens a dialog; the request goes out on its positive button, and backend
        // refusals come back as "err:"-prefixed toasts.
        clickForToast(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos), "err:邀请码不存在");
        type(bind, R.id.ed_wx_number, a.inviteKey);
        bind.findViewById(R.id.btn_save).performClick();
        clickForToast(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos), "err:不能绑定自己的邀请码");
        // Neither refused key left a parent key on the account.
        assertNull(a.parentInviteKey);

        type(bind, R.id.ed_wx_number, up.inviteKey);
        bind.findViewById(R.id.btn_save).performClick();
        clickForToast(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos), "成功绑定");
        assertEquals(up.inviteKey, a.parentInviteKey);
        // The row hides on the settings screen already open.
        assertEquals(View.GONE, settings.findViewById(R.id.rl_bind_code).getVisibility());

        // bound once: another key is refused and the first stays
        BindCodeActivity again = screens.start(BindCodeActivity.class, null);
        // The row is gone, so the bind screen is started directly to try a second key.
        type(again, R.id.ed_wx_number, "DL0002");
        again.findViewById(R.id.btn_save).performClick();
        clickForToast(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos), "err:已绑定邀请码，不可修改");
        assertEquals(up.inviteKey, a.parentInviteKey);
    }

    @Test
    public void preferencesShowCurrencyAndLanguageAndChangeTheCurrency() {
        Account a = BackendSupport.newAccount("DL0001");
        AccountSettingActivity settings = settingsOf(a);
        PreferencesActivity prefs = screens.click(settings, R.id.performLayout, PreferencesActivity.class);
        // The currency the account starts with is shown once the preferences load.
        waitFor(() -> text(prefs, R.id.tv_pref_currency).equals("人民币(￥)"));
        assertEquals("简体中文", text(prefs, R.id.tv_pref_language));

        ChooseCurrencyActivity choose = screens.click(prefs, R.id.rl_pref_currency, ChooseCurrencyActivity.class);
        ListView list = choose.findViewById(R.id.lv_currency);
        waitFor(() -> list.getAdapter() != null);
        int usd = -1;
        // Finds the dollar entry by its display text instead of a fixed position in the list.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("美元($)".equals(list.getAdapter().getItem(i))) {
                usd = i;
            }
        }
        list.performItemClick(null, usd, usd);
        waitFor(() -> text(prefs, R.id.tv_pref_currency).equals("美元($)"));
        // Picking in the list stores the code on the account and updates the preferences screen
        // beneath.
        assertEquals("USD", a.currencyCode);
    }
}
