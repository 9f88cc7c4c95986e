/*
 * Drives the app's screens in a Robolectric JVM test, so a user flow can be played from the
 * command line and its printed output read. launch() prepares the environment, opens
 * SplashActivity, and hands each step to play(). After each step, settle() runs the looper, prints
 * the screen and follows any activity the screen started or finished. open() and close() keep the
 * controller and start-intent stacks in step and repeat Android's lifecycle order, while find()
 * and print() both walk windows().
 */
package com.dorlano.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlano.app.view.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The start command (README): does the host's part and no more. Starts the backend stand-in, launches
 * the manifest's launcher activity, runs the main looper, prints each screen that comes up and plays
 * the steps given in -Dsteps, separated by ';':
 * type:ID=text, click:ID (on a ViewPager: its current page; dialog or popup on top first), page:ID=N,
 * row:ID=N (taps row N of a list), wait:MS, back, clip:TEXT (copied in another app).
 * Like a phone it keeps the activity stack, answers getRunningTasks with the screen on show, has the
 * public directories (Download) inside external storage and prints each toast.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    /**
     * The activity on show. Every step, lookup and print works on it, and only open() and close()
     * change it.
     */
    private Activity current;
    /**
     * Controllers, top first. starts holds, at the same depth, the intent and request code each
     * one was opened with, so the two are always pushed and popped together.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<IntentForResult> starts = new ArrayDeque<>();
    /**
     * How many toasts have already been printed, so each settle() prints only new ones.
     */
    private int toasts;

    @Test
    public void launch() throws Exception {
        BackendSupport.start();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // Grants every permission the manifest requests, so runtime permission checks pass without
        // a prompt.
        shadowOf(app).grantPermissions(info.requestedPermissions);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Request code -1 marks the first screen as started without a result, so close() never
        // delivers one for it.
        open(new IntentForResult(new Intent(app, SplashActivity.class), -1));
        // A missing steps property yields one empty step, which is skipped below. The app then
        // only starts, and its first screens print.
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
        // Splits at the first ':' and the first '='. For example, type:et_a=1=2 gives verb type,
        // id et_a and value 1=2, while back gives verb back and an empty arg.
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
                    // By default this picks child (count - 1 - current item); for example, three
                    // pages on item 0 gives child 2. Any child with a click listener then replaces
                    // it, and the last such child wins.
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
            case "row":
                row(find(id), Integer.parseInt(value));
                break;
            case "clip": // copied in another app: this one goes to the background and comes back
                // The whole arg, '=' included, becomes the clip text. Stopping before the copy and
                // restarting after means the screen meets the new clipboard in onRestart and
                // onResume.
                stack.peek().pause().stop();
                ((ClipboardManager) current.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, arg));
                stack.peek().restart().resume();
                break;
            case "wait":
                // Advances only the main looper's clock. The settle() that follows still runs its
                // own rounds.
                ShadowLooper.idleMainLooper(Long.parseLong(arg), java.util.concurrent.TimeUnit.MILLISECONDS);
                break;
            case "back":
                // Only asks the screen to go back. If it finishes, the following settle() pops it
                // through close().
                current.onBackPressed();
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    private void row(View list, int n) {
        if (list instanceof RecyclerView) {
            ((RecyclerView) list).scrollToPosition(n);
            // Idling lets the scroll lay out the row, so its view holder exists before the click.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            ((RecyclerView) list).findViewHolderForAdapterPosition(n).itemView.performClick();
            return;
        }
        AdapterView<?> a = (AdapterView<?>) list;
        a.setSelection(n);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The child index is counted from the first visible row: n = 7 with row 5 first on screen
        // taps child 2.
        a.performItemClick(a.getChildAt(n - a.getFirstVisiblePosition()), n, a.getItemIdAtPosition(n));
    }

    /** The windows a tap can reach, top first: a showing popup, a showing dialog, the activity. */
    private List<View> windows() {
        List<View> out = new ArrayList<>();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            out.add(popup.getContentView());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.add(dialog.getWindow().getDecorView());
        }
        out.add(current.getWindow().getDecorView());
        return out;
    }

    private View find(String id) {
        // An unknown name gives 0 and leaves v null, which fails below. Otherwise the first
        // window, top first, that holds the id wins, so a dialog's view hides an activity view
        // with the same id.
        int res = current.getResources().getIdentifier(id, "id", current.getPackageName());
        View v = null;
        for (View w : windows()) {
            if (v == null && res != 0) {
                v = w.findViewById(res);
            }
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + id + " on " + current.getClass().getSimpleName());
        }
        return v;
    }

    /** Starts the screen over the one on show, which is paused and stopped (destroyed if finishing). */
    private void open(IntentForResult start) {
        // The lower screen pauses before setup() creates, starts and resumes the new one, and it
        // stops only after that.
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) {
            below.pause();
        }
        BackendSupport.topOfTask(start.intent.getComponent());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(intentClass(start.intent), start.intent).setup();
        // A screen that called finish() while starting the next is destroyed and dropped from both
        // stacks, so going back never returns to it.
        if (below != null && below.get().isFinishing()) {
            stack.pop().stop().destroy();
            starts.pop();
        } else if (below != null) {
            below.stop();
        }
        stack.push(c);
        starts.push(start);
        current = c.get();
        settle();
    }

    /** The screen on show finished: the one underneath (if any) comes back and gets its result. */
    private void close() {
        ActivityController<? extends Activity> top = stack.pop();
        IntentForResult start = starts.pop();
        top.pause();
        // A result goes back only if the screen was started with a request code of 0 or more and
        // the screen underneath is not itself finishing.
        boolean result = start.requestCode >= 0 && !stack.peek().get().isFinishing();
        // Screens below that finished meanwhile are destroyed, but the bottom one is always kept,
        // so peek() below never sees an empty stack.
        while (stack.size() > 1 && stack.peek().get().isFinishing()) {
            stack.pop().destroy();
            starts.pop();
        }
        current = stack.peek().get();
        BackendSupport.topOfTask(current.getComponentName());
        // The order is restart, then result, then resume, so onActivityResult runs before
        // onResume. The closed screen is stopped and destroyed only after the one underneath is
        // back.
        stack.peek().restart();
        if (result) {
            shadowOf(current).receiveResult(start.intent, shadowOf(top.get()).getResultCode(), shadowOf(top.get()).getResultIntent());
        }
        stack.peek().resume();
        top.stop().destroy();
        System.out.println("== back to " + current.getClass().getSimpleName());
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

    /** Runs the looper (and the network replies) until the screen is quiet, then follows a started activity (or, if the screen finished, goes back to the one underneath). */
    private void settle() {
        // Thirty rounds give 3 s of looper time. The 30 ms real sleep in each round lets
        // background threads, such as network calls, finish and post back.
        for (int i = 0; i < 30; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            for (; toasts < shown.size(); toasts++) {
                System.out.println("== toast \"" + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text") + "\"");
            }
        }
        // Takes one started intent per call. open() calls settle() again, so a chain of screens
        // starting each other is followed one at a time.
        IntentForResult next = shadowOf(current).getNextStartedActivityForResult();
        print();
        if (next != null && next.intent.getComponent() != null) {
            System.out.println("== opens " + next.intent.getComponent().getShortClassName());
            open(next);
        } else if (next != null) {
            // An intent with no component, such as an implicit action, is only printed, not
            // opened.
            System.out.println("== starts " + next.intent.getAction() + " " + next.intent.toUri(0));
        } else if (current.isFinishing() && stack.size() > 1) {
            close();
        }
    }

    private void print() {
        System.out.println("== screen " + current.getClass().getSimpleName() + (current.isFinishing() ? " (finishing)" : ""));
        List<View> windows = windows();
        // Prints the activity first and each window above it afterwards, indented deeper. A root
        // whose parent is a ViewGroup is labelled popup, and any other root is labelled dialog.
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (i < windows.size() - 1) {
                System.out.println("  -- on top: " + (windows.get(i).getParent() instanceof ViewGroup ? "popup" : "dialog"));
            }
            dump(windows.get(i), i < windows.size() - 1 ? "    " : "  ");
        }
    }

    private void dump(View v, String indent) {
        // Returning here skips the whole subtree of a hidden or gone view.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids in the app's own package, top byte 0x7f, get a name. Framework ids and
        // runtime-assigned ids print without one.
        String id = v.getId() > 0 && v.getId() >>> 24 == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : null;
        boolean list = v instanceof AdapterView || v instanceof RecyclerView;
        // A view is printed when it is a TextView with text, or when it has an app id and is
        // clickable or a list. Lists show their row count instead of text, and their children are
        // still walked.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 || id != null && (v.isClickable() || list)) {
            String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
            if (list) {
                text = " [" + (v instanceof AdapterView ? ((AdapterView<?>) v).getCount() : ((RecyclerView) v).getAdapter() == null ? 0
                        : ((RecyclerView) v).getAdapter().getItemCount()) + " rows]";
            }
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
