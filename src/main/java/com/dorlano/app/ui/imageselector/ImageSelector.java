package com.dorlano.app.ui.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Opens the picking step (ImageSelectorActivity) for the config. The picked images are saved and
 * their paths added to the config's path list before the caller's onActivityResult runs with the
 * config's request code.
 */
public class ImageSelector {
    /** The config of the running pick; the picking step fills its path list. */
    static ImageConfig config;

    public static void open(Activity activity, ImageConfig config) {
        ImageSelector.config = config;
        activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class), config.requestCode);
    }

    public static void open(Fragment fragment, ImageConfig config) {
        ImageSelector.config = config;
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ImageSelectorActivity.class), config.requestCode);
    }
}
