package com.xw.utils;

import android.content.Context;

/**
 * Reads the app's request settings (server address, saved share URL).
 */
public class SettingsUtils {
    public static final String PREFS_NAME = "requestinfo";

    public static String getString(Context context, String key, String defaultValue) {
        // Returns defaultValue when the key is absent.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(key, defaultValue);
    }
}
