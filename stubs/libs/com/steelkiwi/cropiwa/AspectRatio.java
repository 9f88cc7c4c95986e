// Stand-in for CropIwa (com.steelkiwi.cropiwa): the width-to-height ratio of the crop area.
package com.steelkiwi.cropiwa;

public class AspectRatio {
    private final int width;
    private final int height;

    public AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
