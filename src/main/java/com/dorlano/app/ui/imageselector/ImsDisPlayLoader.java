package com.dorlano.app.ui.imageselector;

/**
 * Thumbnail loader of a picker screen. The system picker that ImageSelector opens draws its own
 * thumbnails, so this loader has nothing to do.
 */
public class ImsDisPlayLoader {
}
