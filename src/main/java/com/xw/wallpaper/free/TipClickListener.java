/*
 * Click listener that hides the tip view it was given; GONE also frees the space the tip took in
 * the layout.
 */
package com.xw.wallpaper.free;

import android.view.View;

/**
 * Hides the preview tip when it is clicked.
 */
class TipClickListener implements View.OnClickListener {
    final E3dPreviewActivity activity;
    final View tipView;

    TipClickListener(E3dPreviewActivity activity, View tipView) {
        this.activity = activity;
        this.tipView = tipView;
    }

    @Override
    public void onClick(View v) {
        tipView.setVisibility(View.GONE);
    }
}
