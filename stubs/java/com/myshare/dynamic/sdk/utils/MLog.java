// Stand-in for the dynamic-resource SDK's logger.
package com.myshare.dynamic.sdk.utils;

import android.util.Log;

public class MLog {
    public static void w(String message) {
        Log.w("DynamicSDK", message);
    }
}
