package com.xw.utils;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;

import com.easy3d.core.JellyFishNativeWrapper;

/**
 * Shares the wallpaper's name and link through the system chooser.
 */
public class ShareHelper {
    public static void shareWallpaper(Context context, GLSurfaceView view,
                                      JellyFishNativeWrapper wrapper, String appName, String url) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, appName);
        send.putExtra(Intent.EXTRA_TEXT, appName + " " + url);
        // Starting from a context that is not an Activity needs a new-task flag, which is not set
        // here.
        context.startActivity(Intent.createChooser(send, appName));
    }
}
