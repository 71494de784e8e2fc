// Stand-in for the dynamic-resource SDK's cell lookup: each downloaded cell is a folder in
// getDynamicFolder holding an info.json (cell_id, cell_package_name, all_product_display).
package com.myshare.dynamic.sdk.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.myshare.dynamic.sdk.model.DownloadDataInfo;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;

public class DynamicResourceUtil {
    public static String getDynamicFolder(Context context) {
        return new File(context.getFilesDir(), "dynamic").getPath();
    }

    /** The downloaded cell shown longest ago, or null when there is none. */
    public static DownloadDataInfo isDisplayable(Context context, int displayer, String packageName) {
        File[] cells = new File(getDynamicFolder(context)).listFiles();
        DownloadDataInfo best = null;
        long bestTime = Long.MAX_VALUE;
        for (int i = 0; cells != null && i < cells.length; i++) {
            try (Reader reader = new FileReader(new File(cells[i], "info.json"))) {
                DownloadDataInfo info = new Gson().fromJson(reader, DownloadDataInfo.class);
                long time = DynamicPrefers.getLastDisplayTime(context, info.cell_package_name);
                if (time < bestTime) {
                    best = info;
                    bestTime = time;
                }
            } catch (Exception e) {
                MLog.w("unreadable cell " + cells[i] + ": " + e);
            }
        }
        return best;
    }
}
