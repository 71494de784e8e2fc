package com.xw.wallpaper.free;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the preview screen's posted work on the main thread.
 */
class PreviewHandler extends Handler {
    PreviewHandler() {
        // Bound to the main looper whatever thread creates it.
        super(Looper.getMainLooper());
    }
}
