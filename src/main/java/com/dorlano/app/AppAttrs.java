package com.dorlano.app;

/**
 * Styleable attribute arrays of the custom views. Each array lists R.attr ids in the index order
 * the view reads them, which is also ascending id order (see res/values/attrs.xml), as
 * obtainStyledAttributes requires.
 */
public final class AppAttrs {

    public static final class ArcViewAttrs {

        /** 0: border width (dimension), 1: arc colour. */
        public static final int[] ArcView = {
                R.attr.arcBorderWidth,
                R.attr.arcColor,
        };

        /**
         * 0: show shadow, 1: opened at start, 2: off colour, 3: off border colour, 4: on colour,
         * 5: on border colour, 6: height ratio (float), 7: shadow colour.
         */
        public static final int[] MySwitchView = {
                R.attr.switchHasShadow,
                R.attr.switchInitiallyOpen,
                R.attr.switchOffColor,
                R.attr.switchOffEdgeColor,
                R.attr.switchOnColor,
                R.attr.switchOnEdgeColor,
                R.attr.switchRatio,
                R.attr.switchShadowColor,
        };
    }
}
