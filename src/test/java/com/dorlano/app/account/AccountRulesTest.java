/*
 * Drives the login, registration, first-login and update screens under Robolectric against the
 * test backend. It checks that each bad input is refused with the expected toast, that the
 * server's own error text is shown, and that no next screen is started. Each test begins from the
 * account state AccountTestBase resets and builds its screens through start, so they are destroyed
 * afterwards. Screens answer asynchronously, so every check waits on the latest toast through
 * waitFor instead of reading it at once.
 */
package com.dorlano.app.account;

import static com.dorlano.app.BackendSupport.click;
import static com.dorlano.app.BackendSupport.type;
import static com.dorlano.app.BackendSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.dorlano.app.BackendSupport;
import com.dorlano.app.MainActivity;
import com.dorlano.app.R;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.view.activity.FirstGenderActivity;
import com.dorlano.app.view.activity.FirstUserInitActivity;
import com.dorlano.app.view.activity.LoginByPhoneActivity;
import com.dorlano.app.view.activity.RegisterByPhoneActivity;
import com.dorlano.app.view.custview.CustomDialog;

import backend.Account;
import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The checks and error paths the account jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest extends AccountTestBase {
    /**
     * This toast is expected for every password that reaches the rule check but breaks it; the
     * login cases below try letters only, digits only, seven characters, and a symbol.
     */
    private static final String PWD_RULE = "密码为8-12位数字加字母!";

    /**
     * Reads the message from the app's own resources, so the expected text follows whatever the
     * app shows.
     */
    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * ShadowToast.reset runs after typing and before the tap so that waitFor cannot match the
     * toast of the previous submit. Without it, the four password-rule cases in a row would all
     * pass on the first toast.
     */
    private static void submit(LoginByPhoneActivity login, String phone, String pwd, String expected) {
        type(login, R.id.ed_for_login_phone_number, phone);
        type(login, R.id.ed_for_login_pwd, pwd);
        ShadowToast.reset();
        click(login, R.id.logoutButton);
        waitFor(() -> expected.equals(toast()));
    }

    @Test
    public void loginRefusesBadInputAndShowsTheServersMessage() {
        Account a = BackendSupport.newAccount(null);
        // Drops the first two characters of the stored phone; registration below looks numbers up
        // in the store as "86" + phone, the same form.
        String phone = a.phone.substring(2);
        LoginByPhoneActivity login = start(LoginByPhoneActivity.class, null);
        submit(login, "", "abc12345", str(R.string.String_phone_error));
        submit(login, "138x0000000", "abc12345", str(R.string.String_phone_error));
        // An empty password gets login_error, a different message from the rule toast.
        submit(login, phone, "", str(R.string.login_error));
        submit(login, phone, "abcdefgh", PWD_RULE);
        submit(login, phone, "12345678", PWD_RULE);
        submit(login, phone, "abc1234", PWD_RULE);
        submit(login, phone, "abc#12345", PWD_RULE);
        // A well-formed but wrong password passes the local checks, so this message comes from the
        // server.
        submit(login, phone, "abc12346", "密码错误");
        // After a server refusal, the dialog shown while the request ran must be closed again.
        assertFalse("loading left up", ShadowDialog.getLatestDialog().isShowing());
        submit(login, "17000000000", "abc12345", "账号不存在");
        // While the block runs, the backend fails the sso login path. The password field still
        // holds the last value typed. The wait takes any toast but also needs the loading dialog
        // closed.
        BackendSupport.failing("ezoneservice/v1/sso/login", () -> {
            type(login, R.id.ed_for_login_phone_number, phone);
            ShadowToast.reset();
            click(login, R.id.logoutButton);
            waitFor(() -> toast() != null && !ShadowDialog.getLatestDialog().isShowing());
        });
        // No attempt led anywhere: nothing was started and mUin is still the 0 that resetAccount
        // set.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(0, AccountManager.getInstance().mUin);
    }

    @Test
    public void registerChecksTheCodeThenTheFieldsThenTheInviteKey() {
        Backend server = BackendSupport.start();
        Account parent = BackendSupport.newAccount(null);
        // The number is built from the parent's uin, so numbers differ as uins differ; uin 42
        // gives 15810000042.
        String phone = "158" + (10000000 + parent.uin);
        RegisterByPhoneActivity reg = start(RegisterByPhoneActivity.class, null);
        type(reg, R.id.ed_for_login_phone_number, phone);
        click(reg, R.id.getCodeBtn);
        // The code is read from the backend's store; waitFor covers the asynchronous send.
        waitFor(() -> server.store.sentCode("86", phone) != null);
        String code = server.store.sentCode("86", phone);

        // Types a code sure to differ from the one sent: 000000, or 111111 when 000000 was sent.
        // Every other field is valid here, so only the code can be refused.
        type(reg, R.id.ed_for_code, code.equals("000000") ? "111111" : "000000");
        type(reg, R.id.ed_for_login_pwd, "pass1234");
        type(reg, R.id.ed_invite_code, parent.inviteKey);
        click(reg, R.id.logoutButton);
        waitFor(() -> "验证码错误或已过期".equals(toast()));

        type(reg, R.id.ed_for_code, code);
        // With the right code, the letters-only password "password" is refused with
        // str_rg_note_pwd.
        type(reg, R.id.ed_for_login_pwd, "password");
        click(reg, R.id.logoutButton);
        waitFor(() -> str(R.string.str_rg_note_pwd).equals(toast()));

        type(reg, R.id.ed_for_login_pwd, "pass1234");
        // An empty invite key is caught on the screen.
        type(reg, R.id.ed_invite_code, "");
        click(reg, R.id.logoutButton);
        waitFor(() -> str(R.string.str_rg_note_invcode).equals(toast()));

        // An unknown key passes the screen's check and is refused by the server.
        type(reg, R.id.ed_invite_code, "NOSUCHKEY");
        click(reg, R.id.logoutButton);
        waitFor(() -> "失败:邀请码不存在".equals(toast()));
        // Nothing was registered under the number, and the screen did not move on.
        assertNull(server.store.byPhone("86" + phone));
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void firstLoginAsksForGenderNicknameAndPhoto() {
        BackendSupport.login(BackendSupport.newAccount(null));
        FirstGenderActivity gender = start(FirstGenderActivity.class, null);
        click(gender, R.id.btn_next_step);
        waitFor(() -> "请选择一个性别".equals(toast()));
        assertNull(shadowOf(gender).getNextStartedActivity());
        click(gender, R.id.gender_male);
        click(gender, R.id.btn_next_step);
        // Choosing male stores gender 1 in AccountManager before the next screen is followed.
        assertEquals(1, AccountManager.getInstance().mGender);
        FirstUserInitActivity init = follow(gender, FirstUserInitActivity.class);
        click(init, R.id.btn_save);
        waitFor(() -> "请输入昵称".equals(toast()));
        type(init, R.id.ed_nickName, "小周");
        click(init, R.id.btn_save);
        waitFor(() -> "请选择头像".equals(toast()));
        // With a nickname but no photo, save still does not leave the screen.
        assertNull(shadowOf(init).getNextStartedActivity());
    }

    @Test
    public void updateOnTheNewestVersionSaysSo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the installed version that the update check compares against; the test relies on it
        // being judged up to date.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.3";
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BackendSupport.login(BackendSupport.newAccount(null));
        MainActivity main = meTab();
        // the row answers from the version the Me tab fetched; until then it asks the server again
        long end = System.currentTimeMillis() + 10000;
        // Taps the row every 200 ms for up to 10 s. If the toast never comes, the loop ends at the
        // deadline and the assertion below reports the failure.
        while (!"已经是最新版本".equals(toast()) && System.currentTimeMillis() < end) {
            click(main, R.id.ll_update);
            Thread.sleep(200);
        }
        assertEquals("已经是最新版本", toast());
        // Besides the toast, the latest dialog must not be a CustomDialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof CustomDialog);
    }
}
