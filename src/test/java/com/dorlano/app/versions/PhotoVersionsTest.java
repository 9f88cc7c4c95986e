/*
 * Drives the image bottom sheet and the crop-list screen directly, outside any menu. Robolectric
 * does not launch the activities a screen starts. So the tests capture each started intent, build
 * the target activity from it, and hand its result code and intent back with receiveResult. Source
 * images are solid PNGs written by png. Outputs are measured by bounds, which decodes only the
 * dimensions. One test replaces the cache directory with a file to force a save failure, then
 * restores it.
 */
package com.dorlano.app.versions;

import static com.dorlano.app.BackendSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlano.app.R;
import com.dorlano.app.ui.imageselector.ImageSelectorActivity;
import com.dorlano.app.utils.FileUtils;
import com.dorlano.app.view.activity.CropPhotoListActivity;
import com.dorlano.app.view.activity.Down2UpDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The photo screens no menu opens: the bottom sheet's "take photo" through the image selector, and the crop list. */
@RunWith(RobolectricTestRunner.class)
public class PhotoVersionsTest {

    @Test
    public void down2UpTakePhotoHandsBackThePickedImage() throws Exception {
        // 400x300 source, so a square crop and an unchanged copy can be told apart by their sizes.
        File picked = png("picked.png", 400, 300);
        // head icon: the selector crops the pick to 140x140 and the sheet returns it as a bitmap
        Bitmap icon = pickThrough(Down2UpDialogActivity.CHANGE_HEAD_ICON_TYPE, picked).getBundleExtra("photo").getParcelable("data");
        assertEquals(140, icon.getWidth());
        assertEquals(140, icon.getHeight());
        // cover: the sheet returns the saved file's path
        BitmapFactory.Options cover = bounds(pickThrough(Down2UpDialogActivity.CHANGE_MERCHANT_PHOTO_TYPE, picked).getStringExtra("image"));
        assertEquals(400, cover.outWidth);
        assertEquals(300, cover.outHeight);
    }

    @Test
    public void cropPhotoListCropsEveryPageAndReturnsThemInOrder() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(png("page1.png", 400, 300).getPath());
        // The pages differ in orientation; their shorter sides are 300 and 240.
        paths.add(png("page2.png", 240, 500).getPath());
        CropPhotoListActivity a = Robolectric.buildActivity(CropPhotoListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CropPhotoListActivity.class)
                        .putStringArrayListExtra(CropPhotoListActivity.PAGE_IMAGES, paths)).setup().get();
        TextView title = a.findViewById(R.id.title_in_cropper).findViewById(R.id.tv_in_title_center);
        TextView next = a.findViewById(R.id.tv_in_title_right);
        // The title is formatted with the current page number and the page count, both passed as
        // strings.
        assertEquals(a.getString(R.string.cropper_title_text, "1", "2"), title.getText().toString());
        // Rotating page 1 turns 400x300 into 300x400; the shorter side stays 300, so the square
        // asserted below is the same either way.
        a.findViewById(R.id.rl_cropper_rotation).performClick();
        next.performClick();
        assertEquals(a.getString(R.string.cropper_title_text, "2", "2"), title.getText().toString());
        // On the last page the right-hand title button turns into the confirm action.
        assertEquals(a.getString(R.string.pick_up_confirm_msg), next.getText().toString());
        next.performClick();
        waitFor(a::isFinishing);
        // The screen reports REQUEST_CODE as its result code, not RESULT_OK.
        assertEquals(CropPhotoListActivity.REQUEST_CODE, shadowOf(a).getResultCode());
        List<String> out = shadowOf(a).getResultIntent().getStringArrayListExtra(CropPhotoListActivity.EXTRA_RESULT);
        // each page is cut to the square of its shorter side
        assertEquals(300, bounds(out.get(0)).outWidth);
        assertEquals(300, bounds(out.get(0)).outHeight);
        assertEquals(240, bounds(out.get(1)).outWidth);
        assertEquals(240, bounds(out.get(1)).outHeight);
    }

    @Test
    public void cropPhotoListRotatesAPageMadeAgain() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        // Three identical 400x300 pages.
        for (int i = 1; i <= 3; i++) paths.add(png("again" + i + ".png", 400, 300).getPath());
        CropPhotoListActivity a = Robolectric.buildActivity(CropPhotoListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CropPhotoListActivity.class)
                        .putStringArrayListExtra(CropPhotoListActivity.PAGE_IMAGES, paths)).setup().get();
        ViewPager pager = a.findViewById(R.id.vp_item_imgs);
        // swiped two pages on and back: the pager makes the first page again
        pager.setCurrentItem(2, false);
        pager.setCurrentItem(0, false);
        // Runs the main looper's pending tasks, so the pager has rebuilt page 0 before rotation is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.rl_cropper_rotation).performClick();
        View shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The child whose left edge equals the pager's scroll offset is the page on screen.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) shown = pager.getChildAt(i);
        }
        ImageView page = shown.findViewById(R.id.crop_view);
        // A turned 400x300 page has intrinsic height 400 and width 300.
        assertTrue("the page on show turned", page.getDrawable().getIntrinsicHeight() > page.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void cropPhotoListCropsTheLastPageAgainWhenItsSaveFailed() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        // A single 300x200 page, whose square crop is 200 wide.
        paths.add(png("only.png", 300, 200).getPath());
        CropPhotoListActivity a = Robolectric.buildActivity(CropPhotoListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CropPhotoListActivity.class)
                        .putStringArrayListExtra(CropPhotoListActivity.PAGE_IMAGES, paths)).setup().get();
        TextView next = a.findViewById(R.id.tv_in_title_right);
        // as on a full storage, the cache directory takes no new file
        File cache = FileUtils.getCacheDir(), away = new File(cache.getPath() + ".away");
        // A plain file now holds the directory's path, so nothing can be created inside it; the
        // assert makes sure the setup actually happened.
        assertTrue(cache.renameTo(away) && cache.createNewFile());
        next.performClick();
        // The screen stays open after the failure, so the same page can be cropped again.
        waitFor(() -> "save image fail".equals(ShadowToast.getTextOfLatestToast()));
        // Rotating makes 200x300; the shorter side is still 200, so the width asserted at the end
        // holds.
        a.findViewById(R.id.rl_cropper_rotation).performClick();
        // The file must be deleted before the directory can be renamed back into its place.
        assertTrue(cache.delete() && away.renameTo(cache));
        next.performClick();
        waitFor(a::isFinishing);
        assertEquals(200, bounds(shadowOf(a).getResultIntent().getStringArrayListExtra(CropPhotoListActivity.EXTRA_RESULT).get(0)).outWidth);
    }

    /** Opens the sheet for the type, taps "take photo", picks the image in the system picker; returns the sheet's result. */
    private static Intent pickThrough(String type, File image) {
        // The extra carries the type, which decides whether the sheet returns a bitmap or a file
        // path.
        Down2UpDialogActivity sheet = Robolectric.buildActivity(Down2UpDialogActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Down2UpDialogActivity.class)
                        .putExtra(Down2UpDialogActivity.GO_THIS_ACTIVITY_INTENT_KEY, type)).setup().get();
        sheet.findViewById(R.id.tv_in_down_to_up_dialog_take_photo).performClick();
        IntentForResult selector = shadowOf(sheet).getNextStartedActivityForResult();
        assertEquals(1000, selector.requestCode);
        // The selector is built from the sheet's captured intent; it immediately starts the system
        // pick intent checked next.
        ImageSelectorActivity step = Robolectric.buildActivity(ImageSelectorActivity.class, selector.intent).setup().get();
        IntentForResult picker = shadowOf(step).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        // The pick's result is the image file's URI.
        shadowOf(step).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertTrue(step.isFinishing());
        shadowOf(sheet).receiveResult(selector.intent, shadowOf(step).getResultCode(), shadowOf(step).getResultIntent());
        assertTrue(sheet.isFinishing());
        // The sheet finishes with result code 100 for both types used here.
        assertEquals(100, shadowOf(sheet).getResultCode());
        return shadowOf(sheet).getResultIntent();
    }

    private static File png(String name, int w, int h) throws Exception {
        // Written in the app's cache directory; a repeated name overwrites the earlier file.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3a6ea5);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality argument has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static BitmapFactory.Options bounds(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates
        // no pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        return o;
    }
}
