package com.xw.utils;

import android.app.Activity;

/**
 * Tracks the lifecycle stage of the activity it is made for.
 */
public class LifecycleHelper {
    private final Activity activity;
    /**
     * No order is enforced; each call overwrites the stage, e.g. stop before start.
     */
    private String stage = "new";

    public LifecycleHelper(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        stage = "initialized";
    }

    public void start() {
        stage = "started";
    }

    public void stop() {
        stage = "stopped";
    }

    public void release() {
        stage = "released";
    }
}
