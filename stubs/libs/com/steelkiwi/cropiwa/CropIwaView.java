// Stand-in for CropIwa (com.steelkiwi.cropiwa): shows the image of a Uri; its overlay and image configs keep the values set on them.
package com.steelkiwi.cropiwa;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.steelkiwi.cropiwa.config.CropIwaImageViewConfig;
import com.steelkiwi.cropiwa.config.CropIwaOverlayConfig;

/**
 * Only displays the image: the two configs are kept but never read, so nothing is cropped, scaled
 * or moved.
 */
public class CropIwaView extends ImageView {
    private final CropIwaOverlayConfig overlayConfig = new CropIwaOverlayConfig(this);
    private final CropIwaImageViewConfig imageConfig = new CropIwaImageViewConfig(this);

    public CropIwaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUri(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
        } else {
            setImageURI(uri);
        }
    }

    public CropIwaOverlayConfig configureOverlay() {
        return overlayConfig;
    }

    public CropIwaImageViewConfig configureImage() {
        return imageConfig;
    }
}
