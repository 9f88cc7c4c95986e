package com.dorlano.app.settings;

import static com.dorlano.app.BackendSupport.started;
import static com.dorlano.app.BackendSupport.tapMe;
import static com.dorlano.app.BackendSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorlano.app.MainActivity;
import com.dorlano.app.R;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Opens the screens a user goes through and closes them after a test (EventBus outlives tests). */
final class Screens {
    private final List<ActivityController<?>> open = new ArrayList<>();

    <T extends Activity> T start(Class<T> c, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
        open.add(controller);
        waitFor(() -> true);
        return controller.get();
    }

    /** The screen that {@code from} started last, checked to be of class {@code c}, opened. */
    <T extends Activity> T next(Activity from, Class<T> c) {
        return start(c, started(from, c));
    }

    /** Main screen on the me tab, as after a login. */
    MainActivity meTab() {
        MainActivity main = start(MainActivity.class, null);
        tapMe(main); // once myAccountInfo has picked the home or welfare tab
        waitFor(() -> main.findViewById(R.id.iv_setting) != null && main.findViewById(R.id.iv_setting).isShown());
        return main;
    }

    <T extends Activity> T click(Activity a, int id, Class<T> next) {
        a.findViewById(id).performClick();
        return next(a, next);
    }

    /** Clicks and waits until a toast with the given text shows. */
    static void clickForToast(View v, String toast) {
        ShadowToast.reset();
        v.performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    void closeAll() {
        for (int i = open.size() - 1; i >= 0; i--) {
            Activity a = open.get(i).get();
            try {
                open.get(i).destroy();
            } catch (RuntimeException ignored) {
                // already destroyed by the app
            }
            if (EventBus.getDefault().isRegistered(a)) {
                EventBus.getDefault().unregister(a);
            }
        }
        open.clear();
    }
}
