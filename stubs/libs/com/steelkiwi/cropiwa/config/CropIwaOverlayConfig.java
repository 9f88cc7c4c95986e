// Stand-in for CropIwa (com.steelkiwi.cropiwa): the crop overlay settings of a CropIwaView.
package com.steelkiwi.cropiwa.config;

import android.view.View;

import com.steelkiwi.cropiwa.AspectRatio;

public class CropIwaOverlayConfig {
    private final View view;
    private AspectRatio aspectRatio;

    public CropIwaOverlayConfig(View view) {
        this.view = view;
    }

    public CropIwaOverlayConfig setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
        return this;
    }

    public void apply() {
        view.invalidate();
    }
}
