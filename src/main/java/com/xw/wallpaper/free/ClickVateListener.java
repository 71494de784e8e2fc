package com.xw.wallpaper.free;

/**
 * The preview screen's click activation callback.
 */
class ClickVateListener implements ClickVateInterface {
    final E3dPreviewActivity activity;

    ClickVateListener(E3dPreviewActivity activity) {
        // Keeps the activity it was made for; the interface asks for no methods.
        this.activity = activity;
    }
}
