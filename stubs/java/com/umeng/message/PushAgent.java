// Stand-in for the push service's PushAgent: keeps only its enabled flag, in preferences.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

public class PushAgent {
    private final SharedPreferences prefs;

    private PushAgent(Context context) {
        prefs = context.getSharedPreferences("push_agent", Context.MODE_PRIVATE);
    }

    public static PushAgent getInstance(Context context) {
        return new PushAgent(context);
    }

    public boolean isEnabled() {
        return prefs.getBoolean("enabled", false);
    }

    /**
     * Only stores a flag; Umeng also registers.
     */
    public void enable() {
        prefs.edit().putBoolean("enabled", true).commit();
    }
}
