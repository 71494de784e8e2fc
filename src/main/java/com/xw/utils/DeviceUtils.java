/*
 * Static helpers that read device and package state from a Context: connectivity, manifest
 * meta-data, the app's package info and version, the language, the screen size, pixel-to-dp
 * conversion and whether an intent has a matching activity. Each call queries the system afresh,
 * and no state is kept.
 */
package com.xw.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Device, network and package facts.
 */
public class DeviceUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the info is null, which counts as unavailable.
        return info != null && info.isConnected();
    }

    /** An application meta-data value, or "" when it is missing. */
    public static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null && metaData.get(key) != null) {
                // Non-string values are turned into text, so integer meta-data 5 comes back as
                // "5".
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for the running app's own package, so the checked exception is
            // rethrown unchecked instead of being handled.
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    /** 1 for English, 2 for Chinese, 3 for any other language. */
    public static int getLanguageType() {
        String language = Locale.getDefault().getLanguage();
        if ("en".equals(language)) {
            return 1;
        }
        // Only the language code is compared, so zh_CN and zh_TW both give 2.
        return "zh".equals(language) ? 2 : 3;
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    public static int pxToDp(Context context, int px) {
        // Adding 0.5 before the int cast rounds to the nearest value: 301 px at density 2.0 is
        // 150.5, and adding 0.5 gives 151.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY counts only activities that accept the default category, which
        // startActivity needs.
        return !context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
