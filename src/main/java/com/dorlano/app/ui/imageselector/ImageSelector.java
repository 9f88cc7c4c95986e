package com.dorlano.app.ui.imageselector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.dorlano.app.utils.LogUtils;

/**
 * Opens the system image picker. The choice comes back to the caller's onActivityResult under
 * the config's request code, with the picked image's Uri in getData() (getClipData() when
 * several were picked).
 */
public class ImageSelector {

    public static void open(Activity activity, ImageConfig config) {
        try {
            activity.startActivityForResult(pickIntent(config), config.requestCode);
        } catch (ActivityNotFoundException e) {
            LogUtils.e("ImageSelector", "no image picker: " + e.getMessage());
        }
    }

    public static void open(Fragment fragment, ImageConfig config) {
        try {
            fragment.startActivityForResult(pickIntent(config), config.requestCode);
        } catch (ActivityNotFoundException e) {
            LogUtils.e("ImageSelector", "no image picker: " + e.getMessage());
        }
    }

    private static Intent pickIntent(ImageConfig config) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.mutiSelect && config.maxSize > 1);
        return intent;
    }
}
