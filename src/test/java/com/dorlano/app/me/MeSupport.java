package com.dorlano.app.me;

import static com.dorlano.app.BackendSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;

import backend.Account;

import com.dorlano.app.BackendSupport;
import com.dorlano.app.MainActivity;
import com.dorlano.app.R;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the me-area tests: records for the stand-in, the me tab, screens, views. */
final class MeSupport {
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private MeSupport() {
    }

    /** A purchase of the account's that earns a commission, daysAgo days before the stand-in started. */
    static void order(Account a, int daysAgo, double commission) {
        JsonObject o = new JsonObject();
        o.addProperty("phone", a.phone);
        o.addProperty("daysAgo", daysAgo);
        o.addProperty("commission", commission);
        o.addProperty("title", "test");
        BackendSupport.start().store.data("content").getAsJsonArray("orders").add(o);
    }

    /** Points the account holds (given before the stand-in first sees the account). */
    static void points(Account a, int point) {
        JsonObject o = new JsonObject();
        o.addProperty("phone", a.phone);
        o.addProperty("daysAgo", 1);
        o.addProperty("caption", "test");
        o.addProperty("point", point);
        BackendSupport.start().store.data("content").getAsJsonArray("seedPoints").add(o);
    }

    /** Logs in and opens MainActivity on the me tab, once the profile has loaded. */
    static ActivityController<MainActivity> meTab(Account a) {
        Application app = RuntimeEnvironment.getApplication();
        try {
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        try { // a fresh app: ButterKnife takes taps again (a tap's re-enable can be dropped with an earlier test's looper)
            java.lang.reflect.Field f = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            f.setAccessible(true);
            f.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        BackendSupport.login(a);
        ActivityController<MainActivity> c = track(Robolectric.buildActivity(MainActivity.class).setup());
        MainActivity main = c.get();
        BackendSupport.tapMe(main); // once myAccountInfo has picked the home or welfare tab
        BackendSupport.waitFor(() -> main.findViewById(R.id.nick_name) != null && text(main, R.id.nick_name).length() > 0);
        return c;
    }

    static <T extends Activity> ActivityController<T> track(ActivityController<T> c) {
        OPEN.add(c);
        return c;
    }

    /** Destroys the screens the test opened, so that they leave the event bus. */
    static void closeAll() {
        for (ActivityController<?> c : OPEN) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        OPEN.clear();
    }

    /** Starts, for real, the screen the given one started for this class (skipping other intents). */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return track(Robolectric.buildActivity(expected, started(from, expected.getName())).setup()).get();
    }

    /** The next intent the activity started for the given class (skipping others), or an AssertionError. */
    static Intent started(Activity from, String className) {
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && className.equals(i.getComponent().getClassName())) return i;
        }
        throw new AssertionError("not started: " + className);
    }

    /** The next intent started with this action (skipping others), or an AssertionError. */
    static Intent startedAction(Activity from, String action) {
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (action.equals(i.getAction())) return i;
        }
        throw new AssertionError("not started: " + action);
    }

    static boolean visible(Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return String.valueOf(cm.getText());
    }

    /** Lays the list out and taps the row at the given adapter position. */
    static void tapRow(ListView list, int position) {
        layout(list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        BackendSupport.waitFor(() -> true);
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 5000);
    }

    /** Turns a wheel to the value, as a finger would (the picker hears of it). */
    static void turn(NumberPicker p, int value) {
        int old = p.getValue();
        p.setValue(value);
        shadowOf(p).getOnValueChangeListener().onValueChange(p, old, value);
    }
}
