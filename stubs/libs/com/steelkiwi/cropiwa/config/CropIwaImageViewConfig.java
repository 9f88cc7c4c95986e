// Stand-in for CropIwa (com.steelkiwi.cropiwa): the image settings (scale range, gestures) of a CropIwaView.
package com.steelkiwi.cropiwa.config;

import android.view.View;

/**
 * Only stores the settings: nothing here reads them, getScale always gives 1, and apply just
 * invalidates the view.
 */
public class CropIwaImageViewConfig {
    private final View view;
    private boolean imageScaleEnabled = true;
    private boolean imageTranslationEnabled = true;
    private float scale = 1f;
    private float minScale = 1f;
    private float maxScale = 3f;

    public CropIwaImageViewConfig(View view) {
        this.view = view;
    }

    public CropIwaImageViewConfig setImageScaleEnabled(boolean enabled) {
        imageScaleEnabled = enabled;
        return this;
    }

    public CropIwaImageViewConfig setImageTranslationEnabled(boolean enabled) {
        imageTranslationEnabled = enabled;
        return this;
    }

    public CropIwaImageViewConfig setMinScale(float minScale) {
        this.minScale = minScale;
        return this;
    }

    public float getScale() {
        return scale;
    }

    public float getMinScale() {
        return minScale;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public void apply() {
        view.invalidate();
    }
}
