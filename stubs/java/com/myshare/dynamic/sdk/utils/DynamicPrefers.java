// Stand-in for the dynamic-resource SDK's preferences: request timestamp, need-broadcast flag per
// screen key (true until saved) and last display time per cell package.
package com.myshare.dynamic.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DynamicPrefers {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("dynamic_prefers", Context.MODE_PRIVATE);
    }

    public static void saveTimeStamp(Context context, long timeStamp) {
        prefs(context).edit().putLong("time_stamp", timeStamp).commit();
    }

    public static boolean getIsNeedBroadcastByScreen(Context context, String key) {
        return prefs(context).getBoolean(key, true);
    }

    public static void saveIsNeedBroadcastByScreen(Context context, String key) {
        prefs(context).edit().putBoolean(key, false).commit();
    }

    public static long getLastDisplayTime(Context context, String packageName) {
        return prefs(context).getLong("last_display_" + packageName, 0L);
    }

    public static void saveLastDisplayTime(Context context, String packageName, long time) {
        prefs(context).edit().putLong("last_display_" + packageName, time).commit();
    }
}
