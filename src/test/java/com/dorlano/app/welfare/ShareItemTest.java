/*
 * Robolectric tests of the share screen opened from item details. It fills the title and prices
 * from the share request and copies the share text to the clipboard. It saves the share picture
 * through a dialog and writes the picture file for a WeChat share. The second test checks that it
 * keeps working when the share request fails. The Album shadow, installed through the class's
 * Config, sends the gallery insert by file path through a decoded Bitmap.
 */
package com.dorlano.app.welfare;

import static com.dorlano.app.BackendSupport.text;
import static com.dorlano.app.BackendSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.dorlano.app.BackendSupport;
import com.dorlano.app.R;
import com.dorlano.app.view.activity.ItemDetailsActivity;
import com.dorlano.app.view.activity.ShareItemActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** ShareItemActivity: share text and picture from the stand-in, copy, save, WeChat. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShareItemTest.Album.class)
public class ShareItemTest {

    /** The gallery insert by file path: SDK 35 decodes the file with ImageDecoder, which Robolectric lacks for files. */
    @Implements(MediaStore.Images.Media.class)
    public static class Album {
        /**
         * Decodes the file with BitmapFactory and hands the result to the Bitmap overload of
         * insertImage, returning whatever that overload returns.
         */
        @Implementation
        protected static String insertImage(ContentResolver cr, String path, String name, String description) {
            return MediaStore.Images.Media.insertImage(cr, BitmapFactory.decodeFile(path), name, description);
        }
    }

    @Test
    public void shareShowsTextAndPictureCopiesAndSaves() {
        BackendSupport.login(BackendSupport.newAccount(null));
        ItemDetailsActivity item = ItemDetailsTest.openItem(ItemDetailsTest.DRESS);
        item.findViewById(R.id.tv_share_bottom).performClick();
        ShareItemActivity share = Shop.follow(item, ShareItemActivity.class);
        // The price line is added to the title only once the share request returns, so waiting for
        // the currency sign avoids reading it half filled.
        waitFor(() -> text(share, R.id.tv_share_ctitle).contains("￥"));
        assertTrue(text(share, R.id.tv_share_ctitle).startsWith("夏季碎花雪纺连衣裙 女 中长款收腰显瘦\n￥"));
        assertEquals("5.94", text(share, R.id.tv_share_reward)); // 6% of 99.00
        assertEquals("129.00", text(share, R.id.tv_share_reprice));
        assertEquals("99.00", text(share, R.id.tv_share_cprice));
        assertTrue(text(share, R.id.tv_share_copy_pwd).contains("打开手机淘宝"));

        share.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clip = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the title block followed by the original and after-coupon prices, one
        // per line.
        assertTrue(clip.getText().toString().startsWith(text(share, R.id.tv_share_ctitle) + "\n129.00\n99.00\n"));
        assertEquals("分享文案已复制", ShadowToast.getTextOfLatestToast());

        RecyclerView pics = share.findViewById(R.id.rcv_share);
        // There is one share picture, and the settle lets its holder lay out before it is read.
        waitFor(() -> pics.getAdapter() != null && pics.getAdapter().getItemCount() == 1);
        Shop.settle(100);
        pics.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_share_pic).performClick();
        // Clicking the picture opens a dialog. Its save button inserts the picture into the
        // gallery through the Album shadow and then closes the dialog.
        Dialog saveDialog = ShadowDialog.getLatestDialog();
        saveDialog.findViewById(R.id.tv_save_pic).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!saveDialog.isShowing());

        share.findViewById(R.id.tv_share_wechat).performClick();
        // The WeChat share writes the picture into the app's external pictures directory, naming
        // the file with the item id.
        File pictures = share.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        waitFor(() -> new File(pictures, "EZONE分享图片" + ItemDetailsTest.DRESS + ".jpg").isFile());
    }

    /** The share text failed to load: copy and the WeChat shares don't crash the screen. */
    @Test
    public void copyAndWeChatWithoutTheShareText() {
        BackendSupport.login(BackendSupport.newAccount(null));
        ItemDetailsActivity item = ItemDetailsTest.openItem(ItemDetailsTest.DRESS);
        // Inside failing, the share request fails, so the failure toast shows and the three
        // buttons are pressed with no share text loaded.
        BackendSupport.failing("api/tbk/share", () -> {
            item.findViewById(R.id.tv_share_bottom).performClick();
            ShareItemActivity share = Shop.follow(item, ShareItemActivity.class);
            waitFor(() -> "失败".equals(ShadowToast.getTextOfLatestToast()));
            BackendSupport.click(share, R.id.tv_copy);
            BackendSupport.click(share, R.id.tv_share_wechat);
            BackendSupport.click(share, R.id.tv_share_fg);
        });
    }
}
