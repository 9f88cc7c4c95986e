package com.dorlano.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlano.app.view.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * The start command (README): does the host's part and no more. Starts the backend stand-in, launches
 * the manifest's launcher activity, runs the main looper, prints each screen that comes up and plays
 * the steps given in -Dsteps, separated by ';':
 * type:ID=text, click:ID (on a ViewPager: its current page), page:ID=N, wait:MS, back.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    private Activity current;

    @Test
    public void launch() throws Exception {
        BackendSupport.start();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        open(new Intent(app, SplashActivity.class));
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            System.out.println(">> " + step);
            play(step);
            settle();
        }
    }

    private void play(String step) {
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.substring(verb.length()).replaceFirst("^:", "");
        String id = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
        String value = arg.contains("=") ? arg.substring(arg.indexOf('=') + 1) : "";
        switch (verb) {
            case "type":
                ((EditText) find(id)).setText(value);
                break;
            case "click":
                View v = find(id);
                if (v instanceof ViewPager) {
                    ViewPager pager = (ViewPager) v;
                    v = pager.getChildAt(pager.getChildCount() - 1 - pager.getCurrentItem());
                    for (int i = 0; i < pager.getChildCount(); i++) {
                        View child = pager.getChildAt(i);
                        if (child.hasOnClickListeners()) {
                            v = child;
                        }
                    }
                }
                v.performClick();
                break;
            case "page":
                ((ViewPager) find(id)).setCurrentItem(Integer.parseInt(value), false);
                break;
            case "wait":
                ShadowLooper.idleMainLooper(Long.parseLong(arg), java.util.concurrent.TimeUnit.MILLISECONDS);
                break;
            case "back":
                current.onBackPressed();
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    private View find(String id) {
        int res = current.getResources().getIdentifier(id, "id", current.getPackageName());
        View v = res == 0 ? null : current.findViewById(res);
        if (v == null) {
            throw new IllegalArgumentException("no view " + id + " on " + current.getClass().getSimpleName());
        }
        return v;
    }

    private void open(Intent intent) {
        current = Robolectric.buildActivity(intentClass(intent), intent).setup().get();
        settle();
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> intentClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the looper (and the network replies) until the screen is quiet, then follows a started activity. */
    private void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        Intent next = shadowOf(current).getNextStartedActivity();
        print();
        if (next != null && next.getComponent() != null) {
            System.out.println("== opens " + next.getComponent().getShortClassName());
            open(next);
        }
    }

    private void print() {
        System.out.println("== screen " + current.getClass().getSimpleName() + (current.isFinishing() ? " (finishing)" : ""));
        dump(current.getWindow().getDecorView(), "  ");
    }

    private void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = v.getId() > 0 && v.getId() >>> 24 == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : null;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 || id != null && v.isClickable()) {
            String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
            System.out.println(indent + v.getClass().getSimpleName() + (id == null ? "" : " #" + id) + text);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent);
            }
        }
    }
}
