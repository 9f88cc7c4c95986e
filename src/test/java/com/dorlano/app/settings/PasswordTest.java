/*
 * Tests the change-password flow under Robolectric. Each test logs in a fresh account, then walks
 * from the me tab to the security screen and on to the change-password screen through a per-test
 * Screens instance. The form's outcome is read from its toast. The first test then calls
 * AccountManager.login directly with the old and new passwords and reads the refusal from an
 * EventBus subscriber. The second test sends four invalid forms and proves the stored hash never
 * changed. The @After step closes every screen the test opened.
 */
package com.dorlano.app.settings;

import static com.dorlano.app.BackendSupport.type;
import static com.dorlano.app.BackendSupport.waitFor;
import static com.dorlano.app.settings.Screens.clickForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dorlano.app.BackendSupport;
import com.dorlano.app.R;
import com.dorlano.app.base.BusEvent;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.view.activity.ChangePassWordActivity;
import com.dorlano.app.view.activity.SecurityActivity;

import backend.Account;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Security row of the me tab -> change password against the account service. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    /**
     * JUnit 4 creates a new test instance for each test method, so each test gets its own list of
     * opened screens.
     */
    private final Screens screens = new Screens();

    @After
    public void close() {
        // Destroys the screens in reverse order of opening and unregisters any of them still on
        // EventBus, so subscriptions do not leak into the next test.
        screens.closeAll();
    }

    private ChangePassWordActivity passwordScreen(Account a) {
        // Login has to come first, because meTab expects the state that follows a login.
        BackendSupport.login(a);
        SecurityActivity security = screens.click(screens.meTab(), R.id.tv_safe_setting, SecurityActivity.class);
        return screens.click(security, R.id.rl_chang_pwd, ChangePassWordActivity.class);
    }

    private static void fill(ChangePassWordActivity s, String old, String pwd, String confirm) {
        type(s, R.id.ed_old_pwd, old);
        type(s, R.id.ed_new_pwd, pwd);
        type(s, R.id.ed_confirm_pwd, confirm);
    }

    @Test
    public void changePasswordThenOnlyTheNewOneLogsIn() {
        Account a = BackendSupport.newAccount("DL0001");
        ChangePassWordActivity screen = passwordScreen(a);
        View change = screen.findViewById(R.id.btn_change_pwd);
        // Relies on abc12345 being the password that newAccount gives the account.
        fill(screen, "abc12345", "newpass99", "newpass99");
        clickForToast(change, "密码修改成功");
        // After a successful change the screen finishes itself.
        assertTrue(screen.isFinishing());

        Refusal refusal = new Refusal();
        // Registered before login is called, so a failure event posted during the call is not
        // missed.
        EventBus.getDefault().register(refusal);
        AccountManager.getInstance().login(2, a.phone.substring(2), "abc12345", "86", RuntimeEnvironment.getApplication());
        waitFor(() -> refusal.msg != null);
        EventBus.getDefault().unregister(refusal);
        assertEquals("密码错误", refusal.msg);
        // Without this reset, mUin could still equal a.uin from the earlier login, and the wait
        // below would pass before the second login had run.
        AccountManager.getInstance().mUin = 0;
        AccountManager.getInstance().login(2, a.phone.substring(2), "newpass99", "86", RuntimeEnvironment.getApplication());
        waitFor(() -> AccountManager.getInstance().mUin == a.uin);
    }

    /** The login's refusal message (event 11), as the login screen receives it. */
    public static class Refusal {
        /**
         * Volatile, so a value written by the delivering thread is visible to the polling lambda
         * in waitFor.
         */
        volatile String msg;

        /**
         * greenrobot EventBus 2 finds subscribers by the method name onEvent; any event type other
         * than LOGIN_FAILURE is ignored.
         */
        public void onEvent(BusEvent e) {
            if (e.getType() == BusEvent.LOGIN_FAILURE) {
                msg = e.getStrParam();
            }
        }
    }

    @Test
    public void wrongOldPasswordAndBadNewPasswordsAreRefused() {
        Account a = BackendSupport.newAccount("DL0001");
        // The hash is kept before any attempt, so the final assert proves that none of the refused
        // forms changed it.
        String hash = a.passwordHash;
        ChangePassWordActivity screen = passwordScreen(a);
        View change = screen.findViewById(R.id.btn_change_pwd);
        fill(screen, "wrong1234", "newpass99", "newpass99");
        clickForToast(change, "原密码错误");
        // Empty old password.
        fill(screen, "", "newpass99", "newpass99");
        clickForToast(change, "密码不能为空");
        // New password with letters only, which breaks the letters-and-digits rule.
        fill(screen, "abc12345", "onlyletters", "onlyletters");
        clickForToast(change, "密码需为8-12位字母和数字的组合");
        // Confirmation differs from the new password.
        fill(screen, "abc12345", "newpass99", "newpass98");
        clickForToast(change, "两次输入的新密码不一致");
        assertEquals(hash, a.passwordHash);
    }
}
