/*
 * Sends one click statistic as a "stats" request whose eight fields go out as decimal strings in a
 * fixed order. No listener is passed, so the answer and any failure are dropped. getInstance
 * builds a new reporter on each call.
 */
package com.xw.analytics;

import android.content.Context;

import com.xw.datadroid.DataRequests;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends click statistics to the server; failures are ignored.
 */
public class StatsReporter {
    private final Context context;

    private StatsReporter(Context context) {
        // Only the application context is kept, so a reporter never holds an activity.
        this.context = context.getApplicationContext();
    }

    public static StatsReporter getInstance(Context context) {
        return new StatsReporter(context);
    }

    public void report(long productId, int source, int objectType, int page, int position,
                       int categoryId, int extra, int action) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("product_id", String.valueOf(productId));
        params.put("source", String.valueOf(source));
        params.put("object_type", String.valueOf(objectType));
        params.put("page", String.valueOf(page));
        params.put("position", String.valueOf(position));
        params.put("category_id", String.valueOf(categoryId));
        params.put("extra", String.valueOf(extra));
        params.put("action", String.valueOf(action));
        // The query keeps the map's insertion order, e.g. stats?product_id=5&source=1&... through
        // action.
        DataRequests.send(context, "stats", params, null);
    }
}
