/*
 * Gives a view a rounded-rectangle outline that both clips its content and shapes its elevation
 * shadow. The outline provider reads cornerRadius each time the outline is rebuilt, so
 * setCornerRadius stores the value and then invalidates the outline to apply it.
 */
package com.dorlano.app.view.custview;

import android.graphics.Outline;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Gives a banner a rounded outline, clipped to it, and a shadow.
 */
public class BannerElevation {
    private final View view;
    private float cornerRadius;

    public BannerElevation(View view) {
        this.view = view;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // Until setCornerRadius is called the radius is 0, which gives square corners.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), cornerRadius);
            }
        });
        view.setClipToOutline(true);
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        view.invalidateOutline();
    }

    public void setElevation(float elevation) {
        ViewCompat.setElevation(view, elevation);
    }
}
