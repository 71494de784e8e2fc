/*
 * Looks up this app's resource ids by name and type through Resources.getIdentifier, which returns
 * 0 for an unknown name. One shared instance is made on first use. Later calls ignore the context
 * they pass.
 */
package com.xw.utils;

import android.content.Context;

/**
 * Finds the app's resource ids by name.
 */
public class ResourceLookup {
    private static ResourceLookup instance;
    private final Context context;

    private ResourceLookup(Context context) {
        this.context = context;
    }

    public static synchronized ResourceLookup getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the shared instance never holds an activity.
            instance = new ResourceLookup(context.getApplicationContext());
        }
        return instance;
    }

    private int find(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public int style(String name) {
        return find(name, "style");
    }

    public int layout(String name) {
        return find(name, "layout");
    }

    public int id(String name) {
        return find(name, "id");
    }

    public int drawable(String name) {
        return find(name, "drawable");
    }

    public int string(String name) {
        return find(name, "string");
    }
}
