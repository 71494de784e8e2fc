package com.xw.wallpaper.free;

import android.view.ViewTreeObserver;

/**
 * Once the preview is laid out, gives it the margin of px pixels on each side.
 */
class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final E3dPreviewActivity activity;
    final int px;

    LayoutListener(E3dPreviewActivity activity, int px) {
        this.activity = activity;
        this.px = px;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so it runs once; setPadding lays out again and would call it again.
        activity.previewLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.previewLayout.setPadding(px, px, px, px);
    }
}
