/*
 * Static switches that the rest of the app reads directly. load copies saved values from
 * preferences_ui_settings into them, and save stores a server UISettings there. Only three
 * switches are stored; appConfigEnabled keeps its in-memory value.
 */
package com.xw.wallpaper.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's switches; the server's UI configuration is saved and loaded at the next start.
 */
public class WallpaperSettings {
    public static boolean previewTipEnabled = true;
    public static boolean pushEnabled = true;
    public static boolean appConfigEnabled = true;
    public static boolean audioSupported = true;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("preferences_ui_settings", Context.MODE_PRIVATE);
    }

    public static void load(Context context) {
        SharedPreferences prefs = prefs(context);
        // The current value serves as the default, so a key that was never saved leaves its switch
        // unchanged.
        previewTipEnabled = prefs.getBoolean("preview_tip", previewTipEnabled);
        pushEnabled = prefs.getBoolean("push", pushEnabled);
        audioSupported = prefs.getBoolean("audio", audioSupported);
    }

    public static void save(Context context, UISettings settings) {
        prefs(context).edit()
                .putBoolean("preview_tip", settings.previewTipEnabled)
                .putBoolean("push", settings.pushEnabled)
                .putBoolean("audio", settings.audioSupported)
                .commit();
    }
}
