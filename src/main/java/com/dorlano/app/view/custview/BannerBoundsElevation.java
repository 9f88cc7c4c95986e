/*
 * Makes a view cast an elevation shadow shaped by its plain rectangular bounds. The constructor
 * installs the outline once, and setElevation afterwards changes only the shadow depth.
 */
package com.dorlano.app.view.custview;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Gives a banner a shadow along its rectangular bounds.
 */
public class BannerBoundsElevation {
    private final View view;

    public BannerBoundsElevation(View view) {
        this.view = view;
        view.setOutlineProvider(ViewOutlineProvider.BOUNDS);
    }

    public void setElevation(float elevation) {
        ViewCompat.setElevation(view, elevation);
    }
}
