package com.dorlano.app;

import static com.dorlano.app.BackendSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.support.v4.view.ViewPager;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.dorlano.app.view.activity.LoginByPhoneActivity;
import com.dorlano.app.view.activity.SplashActivity;

import backend.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The start: Splash's first-run pager -> login -> MainActivity, whose first tab follows miningFlag, and each tab opens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLoginThenMainWithItsFourTabs() {
        // A null parent key means no inviter; the fresh phone number keeps this test apart from
        // accounts that other tests made.
        Account a = BackendSupport.newAccount(null);
        Application app = RuntimeEnvironment.getApplication();
        // Granted before SplashActivity is built, so that anything it checks while it is created
        // finds them granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = splash.findViewById(R.id.vp_splash);
        assertEquals(4, pager.getAdapter().getCount());
        // Index 3 is the last of the four pages; false skips the scroll animation.
        pager.setCurrentItem(3, false);
        // Lets the page change settle before the pager's children are inspected.
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < pager.getChildCount(); i++) { // only the last page takes a tap
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        // Moves looper time 900 ms ahead, so work posted with a delay after the tap runs before
        // the started intent is read.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        LoginByPhoneActivity login = next(splash, LoginByPhoneActivity.class);

        ((EditText) login.findViewById(R.id.ed_for_login_phone_number)).setText(a.phone.substring(2));
        ((EditText) login.findViewById(R.id.ed_for_login_pwd)).setText("abc12345");
        login.findViewById(R.id.logoutButton).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = next(login, MainActivity.class);

        // the stand-in's accounts mine: the home tab is shown and chosen
        waitFor(() -> ((CompoundButton) main.findViewById(R.id.rb_ezone)).isChecked());
        // Each pair is a tab button and a view that its page shows; the list ends on the home tab.
        int[][] tabs = {{R.id.rb_welfare, R.id.serach_wf_new}, {R.id.rb_mission, R.id.lv_mis}, {R.id.rb_me, R.id.iv_setting},
                {R.id.rb_ezone, R.id.tv_home_am_coin_01}};
        for (int[] tab : tabs) {
            main.findViewById(tab[0]).performClick();
            waitFor(() -> main.findViewById(tab[1]) != null && main.findViewById(tab[1]).isShown());
        }
    }

    /**
     * BackendSupport.started consumes the recorded intent, so each started screen can be followed
     * only once.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, BackendSupport.started(from, cls)).setup().get();
    }
}
