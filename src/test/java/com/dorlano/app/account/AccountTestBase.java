package com.dorlano.app.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.dorlano.app.BackendSupport;
import com.dorlano.app.MainActivity;
import com.dorlano.app.R;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.model.UpdateManager;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Screens started by a test are destroyed after it, so that they leave the EventBus singleton. */
abstract class AccountTestBase {
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void resetAccount() {
        BackendSupport.start();
        AccountManager am = AccountManager.getInstance();
        am.userNumber = "86";
        am.mCountryCode = "CN";
        am.userCountry = RuntimeEnvironment.getApplication().getString(R.string.country_default);
        am.mUin = 0;
        AccountManager.isLogin = false;
        // ButterKnife's debouncing is one static flag, re-enabled by a main-looper post that an
        // earlier test may have left unrun.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            // FileProvider keeps the roots it read at the first test's start (a static cache), but
            // each test has its own storage directories.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // as on a device, the public directories (Download) lie inside external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // UpdateManager keeps the Download directory it read at the first test's start
        try {
            Field download = UpdateManager.class.getDeclaredField("DOWNLOAD_DIR");
            download.setAccessible(true);
            download.set(null, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void destroyScreens() {
        for (ActivityController<?> c : started) {
            c.get().finish();
            c.destroy();
        }
    }

    <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        started.add(c);
        return c.setup().get();
    }

    /** MainActivity up on the me tab: myAccountInfo first picks the home or welfare tab, the user taps "me" after that. */
    MainActivity meTab() {
        MainActivity main = start(MainActivity.class, null);
        BackendSupport.tapMe(main);
        return main;
    }

    /** Starts the screen that `from` asked for, checking it is of the class expected. */
    <T extends Activity> T follow(Activity from, Class<T> cls) {
        return start(cls, BackendSupport.started(from, cls));
    }

    @SuppressWarnings("unchecked")
    <T extends Activity> ActivityController<T> controller(T a) {
        for (ActivityController<?> c : started) {
            if (c.get() == a) {
                return (ActivityController<T>) c;
            }
        }
        throw new IllegalArgumentException("not started here: " + a);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
