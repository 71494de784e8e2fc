package com.xw.wallpaper.free;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.xw.wallpaper.model.AppInfoItem;

/**
 * The update dialog's button opens the update; it and the close icon dismiss the dialog.
 */
class UpdateClickListener implements View.OnClickListener {
    final E3dPreviewActivity activity;
    final AppInfoItem appInfo;

    UpdateClickListener(E3dPreviewActivity activity, AppInfoItem appInfo) {
        this.activity = activity;
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(View v) {
        // Any other view, such as the close icon, only dismisses.
        if (v.getId() == ResourceIds.id("dialog_btn_ok")) {
            // downloadUrl is parsed as given and opened by whichever app handles it.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appInfo.downloadUrl)));
        }
        activity.updateDialog.dismiss();
    }
}
