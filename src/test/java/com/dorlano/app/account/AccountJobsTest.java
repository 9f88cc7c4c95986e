package com.dorlano.app.account;

import static com.dorlano.app.BackendSupport.click;
import static com.dorlano.app.BackendSupport.text;
import static com.dorlano.app.BackendSupport.type;
import static com.dorlano.app.BackendSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dorlano.app.BackendSupport;
import com.dorlano.app.MainActivity;
import com.dorlano.app.R;
import com.dorlano.app.base.BusEvent;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.bean.AccountInfoResultBean;
import com.dorlano.app.bean.CountryListRespBean;
import com.dorlano.app.conf.Constants;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.model.UpdateManager;
import com.dorlano.app.utils.SPUtils;
import com.dorlano.app.view.activity.ChooseCountryActivity;
import com.dorlano.app.view.activity.Down2UpDialogActivity_02;
import com.dorlano.app.view.activity.FindPasswordActivity;
import com.dorlano.app.view.activity.FirstGenderActivity;
import com.dorlano.app.view.activity.FirstUserInitActivity;
import com.dorlano.app.view.activity.LoginByPhoneActivity;
import com.dorlano.app.view.activity.RegisterByPhoneActivity;
import com.dorlano.app.view.activity.SplashActivity;
import com.dorlano.app.view.activity.SubCategoryActivity;
import com.dorlano.app.view.custview.CustomDialog;
import com.dorlano.app.view.custview.RefreshListView;

import backend.Account;
import backend.Backend;
import backend.Reply;

import de.greenrobot.event.EventBus;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Native graphics make the bitmaps writeJpeg draws and compresses real images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest extends AccountTestBase {

    /**
     * Builds the login screen without a starting intent, so no invite info is present.
     */
    private LoginByPhoneActivity loginScreen() {
        return start(LoginByPhoneActivity.class, null);
    }

    /**
     * Peeks without consuming the intent, which leaves it for the following follow call.
     */
    private void waitStarted(Activity a) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
    }

    @Test
    public void login() {
        Account a = BackendSupport.newAccount(null);
        LoginByPhoneActivity login = loginScreen();
        type(login, R.id.ed_for_login_phone_number, a.phone.substring(2));
        type(login, R.id.ed_for_login_pwd, "abc12345");
        click(login, R.id.logoutButton);
        waitStarted(login);
        follow(login, MainActivity.class);
        // The uin must have been saved under "user_muin"; 0 is the default when the key is absent.
        assertEquals(a.uin, SPUtils.get(RuntimeEnvironment.getApplication(), "user_muin", 0));
        assertEquals(a.ticket, AccountManager.getInstance().mTicket);
    }

    @Test
    public void register() throws Exception {
        Backend server = BackendSupport.start();
        Account parent = BackendSupport.newAccount(null);
        // Derived from the parent's uin so each run gets a new 11-digit number, e.g. uin 42 gives
        // "159" + 10000042 = "15910000042".
        String phone = "159" + (10000000 + parent.uin);
        // The invite key arrives as JSON in INSTALL_INFO; the register screen must copy it into
        // its invite field.
        Intent install = new Intent().putExtra("INSTALL_INFO", "{\"inviteKey\":\"" + parent.inviteKey + "\",\"value\":\"\"}");
        LoginByPhoneActivity login = start(LoginByPhoneActivity.class, install);
        click(login, R.id.title_tv_right);
        RegisterByPhoneActivity reg = follow(login, RegisterByPhoneActivity.class);
        assertEquals(parent.inviteKey, text(reg, R.id.ed_invite_code));
        click(reg, R.id.ll_check_uer);
        // Consumes the agreement screen's intent; its EZWEB_URL must point under
        // Constants.getURL(0), and fetching it must return a page containing "用户协议" (user
        // agreement).
        String agreement = shadowOf(reg).getNextStartedActivity().getStringExtra("EZWEB_URL");
        assertTrue(agreement.startsWith(Constants.getURL(0)));
        assertTrue(new String(new URL(agreement).openStream().readAllBytes(), "UTF-8").contains("用户协议"));

        type(reg, R.id.ed_for_login_phone_number, parent.phone.substring(2));
        click(reg, R.id.getCodeBtn);
        // The parent's number is already registered, so asking for a code must bring the toast
        // "账号已存在" (account already exists).
        waitFor(() -> "账号已存在".equals(toast()));

        type(reg, R.id.ed_for_login_phone_number, phone);
        click(reg, R.id.getCodeBtn);
        waitFor(() -> server.store.sentCode("86", phone) != null);
        // Once a code is sent, the button's label ends in "S".
        assertTrue(text(reg, R.id.getCodeBtn).endsWith("S"));
        type(reg, R.id.ed_for_code, server.store.sentCode("86", phone));
        type(reg, R.id.ed_for_login_pwd, "pass1234");
        // the code was sent to phone: another number in the field is refused, phone again is taken
        String other = "159" + (20000000 + parent.uin);
        type(reg, R.id.ed_for_login_phone_number, other);
        click(reg, R.id.logoutButton);
        waitFor(() -> "验证码错误或已过期".equals(toast()));
        // The refused registration must not leave an account behind for the other number.
        assertNull(server.store.byPhone("86" + other));
        type(reg, R.id.ed_for_login_phone_number, phone);
        click(reg, R.id.logoutButton);
        waitStarted(reg);
        follow(reg, FirstGenderActivity.class);
        assertNull("the login screen below opens the next screen too", shadowOf(login).getNextStartedActivity());
        Account created = server.store.byPhone("86" + phone);
        // The new account keeps the invite key that came in through INSTALL_INFO, and the app is
        // logged in as it.
        assertEquals(parent.inviteKey, created.parentInviteKey);
        assertEquals(created.uin, AccountManager.getInstance().mUin);
    }

    @Test
    public void chooseCountry() {
        Account a = BackendSupport.newAccount(null);
        // Moves the account to country code 1 with the same 11 digits, e.g. "8613000000005"
        // becomes "113000000005", so login succeeds only with "+1" chosen.
        a.phone = "1" + a.phone.substring(2);
        LoginByPhoneActivity login = loginScreen();
        click(login, R.id.rl_for_login_choose_location);
        ChooseCountryActivity choose = follow(login, ChooseCountryActivity.class);
        RefreshListView list = (RefreshListView) choose.findViewById(R.id.rfl_regisCountry);
        // Waits until the adapter holds more than two items, then notes the size of the first
        // page.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        int firstPage = list.getAdapter().getCount();
        // Selecting the first page's last row asks for the next page; that request fails, the
        // footer offers a retry, and the retry is tapped.
        BackendSupport.retryAfterFailing("app/countryList", list, () -> list.setSelection(firstPage - 1));
        // The retried page must add rows beyond the first page.
        waitFor(() -> list.getAdapter().getCount() > firstPage);

        ListAdapter adapter = list.getAdapter();
        int us = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items that are not country beans are skipped by the instanceof check.
            Object item = adapter.getItem(i);
            if (item instanceof CountryListRespBean.DataBean.CountryListBean
                    && "US".equals(((CountryListRespBean.DataBean.CountryListBean) item).getDirectoryCountryCode())) {
                us = i;
            }
        }
        // A null convertView makes the adapter inflate a new row.
        View row = adapter.getView(us, null, list);
        assertEquals("+1", ((TextView) row.findViewById(R.id.numberText)).getText().toString());
        // Picking a row must close the chooser.
        list.performItemClick(row, us, us);
        assertTrue(choose.isFinishing());

        // The choice is read back after a pause and resume of the login screen, as when the
        // chooser closes over it.
        controller(login).pause().resume();
        assertEquals("+1", text(login, R.id.tv_for_login_in_rl_02));
        // "美国" is the name shown for the United States.
        assertEquals("美国", text(login, R.id.tv_for_login_location));
        type(login, R.id.ed_for_login_phone_number, a.phone.substring(1));
        type(login, R.id.ed_for_login_pwd, "abc12345");
        click(login, R.id.logoutButton);
        waitStarted(login);
        follow(login, MainActivity.class);
        assertEquals(a.uin, AccountManager.getInstance().mUin);
    }

    @Test
    public void resetPassword() {
        Backend server = BackendSupport.start();
        Account a = BackendSupport.newAccount(null);
        String phone = a.phone.substring(2);
        LoginByPhoneActivity login = loginScreen();
        click(login, R.id.tv_for_login_forgetpwd);
        FindPasswordActivity find = follow(login, FindPasswordActivity.class);
        type(find, R.id.ed_for_login_phone_number, phone);
        click(find, R.id.getCodeBtn);
        waitFor(() -> server.store.sentCode("86", phone) != null);
        type(find, R.id.ed_for_code, server.store.sentCode("86", phone));
        type(find, R.id.ed_for_login_pwd, "newpass99");
        click(find, R.id.logoutButton);
        // The reset is accepted once the reset screen finishes.
        waitFor(find::isFinishing);

        type(login, R.id.ed_for_login_phone_number, phone);
        type(login, R.id.ed_for_login_pwd, "abc12345");
        click(login, R.id.logoutButton);
        // The old password must now be refused with "密码错误" (wrong password).
        waitFor(() -> "密码错误".equals(toast()));
        type(login, R.id.ed_for_login_pwd, "newpass99");
        click(login, R.id.logoutButton);
        waitStarted(login);
        follow(login, MainActivity.class);
    }

    /** What the app hears of the upload: BusEvent 18. */
    public static class Uploads {
        /**
         * Stays null until a successful upload-complete event arrives; failed uploads are ignored.
         */
        String url;

        /**
         * Greenrobot EventBus finds this method by its name and calls it on the main thread.
         */
        public void onEventMainThread(BusEvent e) {
            if (e.getType() == BusEvent.UP_LOAD_IMAGE_COMPLETE && e.getBooleanParam()) {
                url = e.getStrParam();
            }
        }
    }

    @Test
    public void firstLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Backend server = BackendSupport.start();
        Account a = BackendSupport.newAccount(null);
        // Flipping the flag makes the login lead to FirstGenderActivity rather than MainActivity.
        a.firstLogin = true;
        LoginByPhoneActivity login = loginScreen();
        type(login, R.id.ed_for_login_phone_number, a.phone.substring(2));
        type(login, R.id.ed_for_login_pwd, "abc12345");
        click(login, R.id.logoutButton);
        waitStarted(login);
        FirstGenderActivity gender = follow(login, FirstGenderActivity.class);
        click(gender, R.id.gender_female);
        click(gender, R.id.btn_next_step);
        FirstUserInitActivity init = follow(gender, FirstUserInitActivity.class);

        click(init, R.id.iv_photo);
        // Kept so that the picker's result can be delivered back to this screen later, under the
        // same request.
        Intent pickIntent = shadowOf(init).peekNextStartedActivityForResult().intent;
        Down2UpDialogActivity_02 pick = follow(init, Down2UpDialogActivity_02.class);
        // Granted before the tap, so taking a photo goes ahead to the camera intent.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        click(pick, R.id.tv_in_down_to_up_dialog_take_photo);
        Intent camera = shadowOf(pick).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes a 640×640 JPEG to head.jpg before the camera result is delivered, so the crop
        // step has a file to work on.
        writeJpeg(new File(Environment.getExternalStorageDirectory(), "head.jpg"), 640);
        shadowOf(pick).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(pick).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop's output file comes from the Uri in its "output" extra; a 140×140 JPEG is
        // written there.
        writeJpeg(new File(((Uri) crop.getParcelableExtra("output")).getPath()), 140);
        shadowOf(pick).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertTrue(pick.isFinishing());

        // Registered before the result is delivered, so the upload's event cannot be missed;
        // unregistered in finally so it does not stay on the default bus.
        Uploads uploads = new Uploads();
        EventBus.getDefault().register(uploads);
        try {
            // Hands the picker's result code and data back to the init screen.
            shadowOf(init).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
            waitFor(() -> uploads.url != null);
        } finally {
            EventBus.getDefault().unregister(uploads);
        }
        type(init, R.id.ed_nickName, "小周");
        click(init, R.id.btn_save);
        waitStarted(init);
        follow(init, MainActivity.class);

        // The account's sex field must read "0" after the female choice is saved.
        assertEquals("0", a.sex);
        // Reads the profile back through the app's own API; blockingFirst waits for the answer,
        // and the icon URL must equal the one the upload event carried.
        AccountInfoResultBean info = RetrofitFactory.getInstence(0).API().getAccountInfo(a.uin, "CNY", "zh_CN").blockingFirst();
        assertEquals("小周", info.getData().getNickname());
        assertEquals(uploads.url, info.getData().getIconUrl());
    }

    /**
     * Fills a size×size square with one colour and saves it as JPEG at quality 90, creating parent
     * folders first; try-with-resources closes the stream.
     */
    private static void writeJpeg(File f, int size) throws Exception {
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(200, 120, 40));
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void clipboardSearch() {
        Application app = RuntimeEnvironment.getApplication();
        // A logged-in session comes first, so MainActivity opens with an account.
        BackendSupport.login(BackendSupport.newAccount(null));
        String text = "夏季新款连衣裙女装";
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, text));
        // the system's answer to getRunningTasks: the screen being started is the top of the task
        BackendSupport.topOfTask(new ComponentName(app, MainActivity.class));
        MainActivity main = start(MainActivity.class, null);
        // The dialog offering the copied text appears asynchronously once MainActivity starts.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(text, ((TextView) dialog.findViewById(R.id.tv_search_str)).getText().toString());
        dialog.findViewById(R.id.btn_pos).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SubCategoryActivity.class.getName(), search.getComponent().getClassName());
        // The positive button opens SubCategoryActivity with the clipboard text in "para_key".
        assertEquals(text, search.getStringExtra("para_key"));
    }

    @Test
    public void logout() {
        BackendSupport.login(BackendSupport.newAccount(null));
        MainActivity main = meTab();
        click(main, R.id.tv_account_setting);
        Activity settings = follow(main, com.dorlano.app.view.activity.AccountSettingActivity.class);
        click(settings, R.id.logoutButton);
        // The popup window is taken from the application's shadow, where the latest one is
        // recorded.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.pop_logout).performClick();
        // The login screen's start is recorded on the application, not on either activity.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(LoginByPhoneActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
        // Logout must clear the uin both in memory and in saved preferences.
        assertEquals(0, AccountManager.getInstance().mUin);
        assertEquals(0, SPUtils.get(RuntimeEnvironment.getApplication(), "user_muin", 0));

        // the next start: SysApplication restores the session, the splash screen routes
        AccountManager.getInstance().getSession();
        // Clears the first-run flag in "is_init" before the splash screen is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("is_init", Context.MODE_PRIVATE).edit().putBoolean(Constants.IS_FIRST_FLAG, false).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS);
        SplashActivity splash = start(SplashActivity.class, null);
        // 1600 ms of looper time lets the splash screen's delayed routing run; with no session it
        // must open the login screen.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        follow(splash, LoginByPhoneActivity.class);
    }

    @Test
    public void update() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BackendSupport.login(BackendSupport.newAccount(null));
        MainActivity main = meTab();
        // The update note shows only after the version check has found a newer version.
        waitFor(() -> main.findViewById(R.id.tv_update_note).getVisibility() == View.VISIBLE);
        click(main, R.id.ll_update);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_cd_title)).getText().toString().endsWith("1.0.3"));
        dialog.findViewById(R.id.btn_cd_positive).performClick();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The progress notification is posted under NOTIFI_ID as soon as the download starts.
        android.app.Notification progress = notifications.getNotification(UpdateManager.NOTIFI_ID);
        assertNotNull(progress);

        // The install intent is started from the application once the download ends.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/Download/app-1.0.3.apk"));
        byte[] served = new URL(BackendSupport.start().url() + "download/app-1.0.3.apk").openStream().readAllBytes();
        assertArrayEquals(served, app.getContentResolver().openInputStream(install.getData()).readAllBytes());
        assertNull("the progress notification is removed when done", notifications.getNotification(UpdateManager.NOTIFI_ID));
        // The notification kept from the start is inflated here to check the last progress it
        // showed: 100 and "100%".
        View bar = progress.contentView.apply(app, null);
        assertEquals(100, ((android.widget.ProgressBar) bar.findViewById(R.id.pb_update)).getProgress());
        assertEquals("100%", ((TextView) bar.findViewById(R.id.tv_progress)).getText().toString());
    }

    /** 1.10.0 is newer than the installed 1.9.0; the file comes in chunks, with no length sent. */
    @Test
    public void updateToTwoDigitVersionWithoutLength() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As numbers 10 > 9, so 1.10.0 is newer than 1.9.0, though as text "1.10.0" sorts before
        // "1.9.0".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9.0";
        Backend server = BackendSupport.start();
        byte[] apk = new URL(server.url() + "download/app-1.0.3.apk").openStream().readAllBytes();
        // a download host that streams the file chunked, with no Content-Length (the stand-in always sends one)
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", ex -> {
            // With the built-in HttpServer, a length of 0 means a chunked body with no
            // Content-Length.
            ex.sendResponseHeaders(200, 0);
            try (OutputStream os = ex.getResponseBody()) {
                // Closing the body ends the chunked stream, which marks the end of the file.
                os.write(apk);
            }
        });
        chunked.start();
        // Port 0 made the system pick a free port, read back here.
        String url = "http://127.0.0.1:" + chunked.getAddress().getPort() + "/app-1.10.0.apk";
        // route returns the handler it replaces, so it can be put back in finally.
        backend.Handler old = server.route("api/getVersionInfo", r -> Reply.ok(Map.of("version", "1.10.0", "downloadUrl", url, "description", "")));
        try {
            BackendSupport.login(BackendSupport.newAccount(null));
            MainActivity main = meTab();
            waitFor(() -> main.findViewById(R.id.tv_update_note).getVisibility() == View.VISIBLE);
            click(main, R.id.ll_update);
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_cd_positive).performClick();
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent install = shadowOf(app).getNextStartedActivity();
            // The saved file is named after the name in the download URL.
            assertTrue(install.getData().getPath().endsWith("/Download/app-1.10.0.apk"));
            // Without a length, the whole chunked body must still be saved intact.
            assertArrayEquals(apk, app.getContentResolver().openInputStream(install.getData()).readAllBytes());
        } finally {
            server.route("api/getVersionInfo", old);
            // Stops at once: 0 seconds of delay for open exchanges.
            chunked.stop(0);
        }
    }
}
