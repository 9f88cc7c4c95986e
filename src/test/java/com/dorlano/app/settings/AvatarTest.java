/*
 * Checks that a new avatar reaches the screens by both the album path and the camera path. The
 * tests act as the system apps themselves: each startActivityForResult is read back from the
 * shadow activity, and a JPEG is written where that request points. The result is then delivered
 * with receiveResult, first to the sheet and then, copied from the sheet, to the settings screen.
 * Native graphics mode gives real pixels, so success is judged by the colour at the centre of the
 * shown image, waiting until it matches.
 */
package com.dorlano.app.settings;

import static com.dorlano.app.BackendSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.dorlano.app.BackendSupport;
import com.dorlano.app.MainActivity;
import com.dorlano.app.R;
import com.dorlano.app.view.activity.AccountSettingActivity;
import com.dorlano.app.view.activity.Down2UpDialogActivity_02;

import backend.Account;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Avatar: sheet (album or camera) -> system cropper -> BitMapUtils (event 19) -> upload to the stand-in's
 * image host (event 18) -> saveFirstLogin iconUrl (event 66) -> settings and me tab load the new picture.
 * The gallery, camera and cropper are the device's: their answers are given as activity results.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarTest {
    /**
     * Opens and keeps the activities these tests use; they are closed after each test.
     */
    private final Screens screens = new Screens();

    @After
    public void close() {
        screens.closeAll();
    }

    /**
     * Writes a solid-colour w by h JPEG at quality 95. JPEG is lossy, so colours are compared
     * later with a tolerance.
     */
    private static void writeJpeg(File f, int w, int h, int color) throws IOException {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    /** The cropper's answer: the 140x140 square written where the sheet asked for it. */
    private static void crop(Down2UpDialogActivity_02 sheet, int color) throws IOException {
        // The sheet's next request must be a crop asking for a 140-pixel-wide output at a file URI
        // the sheet chose. The square is written there before the result is delivered with an
        // empty intent.
        IntentForResult crop = shadowOf(sheet).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(140, crop.intent.getIntExtra("outputX", 0));
        writeJpeg(new File(((Uri) crop.intent.getParcelableExtra("output")).getPath()), 140, 140, color);
        shadowOf(sheet).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }

    /**
     * Returns 0 while the view holds no bitmap. near rejects 0 because its alpha is 0, so a
     * waitFor keeps polling until the picture arrives.
     */
    private static int centre(ImageView v) {
        Drawable d = v.getDrawable();
        if (!(d instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /**
     * Each channel may differ by at most 15 to allow for JPEG loss and scaling, and the pixel must
     * be fully opaque.
     */
    private static boolean near(int color, int expected) {
        return Math.abs(Color.red(color) - Color.red(expected)) < 16 && Math.abs(Color.green(color) - Color.green(expected)) < 16
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 16 && Color.alpha(color) == 255;
    }

    @Test
    public void albumPhotoBecomesTheAvatarOnSettingsAndMeTab() throws IOException {
        // Logs in a fresh account, then keeps both the me tab and settings so the picture can be
        // checked on each.
        Account a = BackendSupport.login(BackendSupport.newAccount("DL0001"));
        MainActivity main = screens.meTab();
        AccountSettingActivity settings = screens.click(main, R.id.iv_setting, AccountSettingActivity.class);
        settings.findViewById(R.id.avatarLayout).performClick();
        // The avatar row opens the sheet for a result. The sheet is built from that same intent so
        // that its result can be handed back.
        IntentForResult sheetRequest = shadowOf(settings).getNextStartedActivityForResult();
        Down2UpDialogActivity_02 sheet = screens.start(Down2UpDialogActivity_02.class, sheetRequest.intent);

        sheet.findViewById(R.id.tv_in_down_to_up_dialog_take_choose_in_location_album).performClick();
        IntentForResult pick = shadowOf(sheet).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(settings.getCacheDir(), "album.jpg");
        // The gallery returns a red 400x300 photo, while the crop writes blue, so a blue avatar
        // can only come from the cropped file.
        writeJpeg(photo, 400, 300, Color.RED);
        shadowOf(sheet).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        crop(sheet, Color.BLUE);
        // After the crop, the sheet has set its result and finished.
        assertTrue(sheet.isFinishing());

        // Settings receives the sheet's own result code and intent, as the system would deliver
        // them.
        shadowOf(settings).receiveResult(sheetRequest.intent, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        waitFor(() -> "改变头像成功".equals(ShadowToast.getTextOfLatestToast()));
        // The upload leaves the account's icon URL under upload/img/ on the server's own URL.
        assertTrue(a.iconUrl, a.iconUrl.startsWith(BackendSupport.start().url() + "upload/img/"));
        ImageView onSettings = settings.findViewById(R.id.profile_image);
        ImageView onMe = main.findViewById(R.id.profile_image);
        // Both screens load the new picture; the test waits until each shows blue at its centre.
        waitFor(() -> near(centre(onSettings), Color.BLUE) && near(centre(onMe), Color.BLUE));
    }

    @Test
    public void cameraAsksForThePermissionThenTheShotGoesThroughTheSameChain() throws IOException {
        Account a = BackendSupport.login(BackendSupport.newAccount("DL0001"));
        AccountSettingActivity settings = screens.click(screens.meTab(), R.id.iv_setting, AccountSettingActivity.class);
        // On this path the profile image itself opens the sheet.
        settings.findViewById(R.id.profile_image).performClick();
        IntentForResult sheetRequest = shadowOf(settings).getNextStartedActivityForResult();
        Down2UpDialogActivity_02 sheet = screens.start(Down2UpDialogActivity_02.class, sheetRequest.intent);

        sheet.findViewById(R.id.tv_in_down_to_up_dialog_take_photo).performClick();
        // Tapping the camera first asks for the permission with request code 4. Robolectric also
        // records that request as a started intent, which is cleared so the check after the denial
        // sees only what the denial starts.
        assertEquals(4, shadowOf(sheet).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(sheet).peekNextStartedActivity().getAction());
        shadowOf(sheet).clearNextStartedActivities();
        // The denial is fed back by hand. The sheet shows a toast and starts no camera.
        sheet.onRequestPermissionsResult(4, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(() -> "DENY ACCESS CAMERA!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(sheet).getNextStartedActivity());

        // Once the permission is granted, the same tap goes straight to the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        sheet.findViewById(R.id.tv_in_down_to_up_dialog_take_photo).performClick();
        IntentForResult shot = shadowOf(sheet).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        assertNotNull(shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The capture intent must name an output, yet the shot is written to head.jpg in external
        // storage, the file this test expects the sheet to read. The result carries no data.
        writeJpeg(new File(Environment.getExternalStorageDirectory(), "head.jpg"), 640, 480, Color.GREEN);
        shadowOf(sheet).receiveResult(shot.intent, Activity.RESULT_OK, null);
        crop(sheet, Color.GREEN);

        shadowOf(settings).receiveResult(sheetRequest.intent, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        // Waits for the upload to set the icon URL before checking the settings picture.
        waitFor(() -> a.iconUrl != null);
        waitFor(() -> near(centre(settings.findViewById(R.id.profile_image)), Color.GREEN));
    }
}
