package com.dorlano.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Account;
import backend.Backend;

import com.dorlano.app.model.AccountManager;
import com.dorlano.app.utils.MD5Util;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.Callable;

/** Starts the backend stand-in once per test JVM on a free port and points the app's setting at it. */
public final class BackendSupport {
    private static Backend server;

    private BackendSupport() {
    }

    public static synchronized Backend start() {
        if (server == null) {
            try {
                server = Backend.start(0, new File("stubs/backend/data"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("backend.url", server.url());
        return server;
    }

    /**
     * A new account on the stand-in (password "abc12345", first login done, invited by parentKey if
     * not null), so that each test starts from its own state.
     */
    public static Account newAccount(String parentKey) {
        Backend b = start();
        Account a = new Account();
        a.phone = "86" + (13000000000L + PHONES.incrementAndGet());
        a.passwordHash = MD5Util.getMD5(MD5Util.getMD5("abc12345").toLowerCase()).toLowerCase();
        a.parentInviteKey = parentKey;
        a.nickname = "user" + PHONES.get();
        a.sex = "0";
        a.firstLogin = false;
        b.store.add(a);
        a.inviteKey = "T" + a.uin;
        return a;
    }

    /** Logs the account in through AccountManager.login, as the login screen does. */
    public static Account login(Account a) {
        AccountManager.getInstance().login(2, a.phone.substring(2), "abc12345", "86", RuntimeEnvironment.getApplication());
        waitFor(() -> AccountManager.getInstance().mUin == a.uin);
        return a;
    }

    private static final java.util.concurrent.atomic.AtomicLong PHONES = new java.util.concurrent.atomic.AtomicLong();

    /**
     * Runs body while the stand-in answers path (e.g. "api/orderList") with a server error, as when the request fails;
     * the error is kept until body's request has come (on a slow machine it may come after body).
     */
    public static void failing(String path, Runnable body) {
        Backend b = start();
        java.util.concurrent.atomic.AtomicInteger failed = new java.util.concurrent.atomic.AtomicInteger();
        backend.Handler old = b.route(path, r -> {
            failed.incrementAndGet();
            throw new IllegalStateException("failing on purpose");
        });
        try {
            body.run();
            waitFor(() -> failed.get() > 0);
        } finally {
            b.route(path, old);
        }
    }

    /** The list's next page fails while step asks for it (path answers a server error); once the footer offers the retry, taps it. */
    public static void retryAfterFailing(String path, ListView list, Runnable step) {
        failing(path, () -> {
            step.run();
            waitFor(() -> "加载失败，点击重试".equals(text(list, R.id.tv_refresh_footer)));
        });
        list.findViewById(R.id.ll_refresh_footer).performClick();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) {
        poll(condition, 10000, () -> shadowOf(Looper.getMainLooper()).idle());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs step (then sleeps 10 ms) until the condition holds, failing after the given time. */
    public static void poll(Callable<Boolean> condition, long millis, Runnable step) {
        long end = System.currentTimeMillis() + millis;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                step.run();
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The intent `from` started last, checked to be for the given class. */
    public static Intent started(Activity from, Class<? extends Activity> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The system's answer to getRunningTasks: the app's own task, its top the given screen. */
    public static void topOfTask(ComponentName top) {
        ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
        info.topActivity = top;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(info));
    }

    /** Taps "me" once myAccountInfo has picked the first tab (home or welfare), as the user does after a login. */
    public static void tapMe(MainActivity main) {
        waitFor(() -> ((CompoundButton) main.findViewById(R.id.rb_ezone)).isChecked()
                || ((CompoundButton) main.findViewById(R.id.rb_welfare)).isChecked());
        click(main, R.id.rb_me);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks and runs the main looper, which also re-enables ButterKnife's click debouncing. */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
