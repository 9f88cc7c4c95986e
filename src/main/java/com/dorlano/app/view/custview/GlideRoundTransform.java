package com.dorlano.app.view.custview;

import android.content.Context;

/**
 * Glide transformation for the share pictures: cropped to the target size with rounded corners.
 * Its cache key differs from RoundedCornersTransform's by the class name.
 */
public class GlideRoundTransform extends RoundedCornersTransform {

    /**
     * @param radiusDp corner radius in dp
     */
    public GlideRoundTransform(Context context, int radiusDp) {
        super(context, radiusDp);
    }
}
