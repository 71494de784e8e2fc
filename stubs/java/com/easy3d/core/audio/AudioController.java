// Stand-in for the Easy3D engine's AudioController: keeps the enabled flag; plays nothing.
package com.easy3d.core.audio;

public class AudioController {
    private static final AudioController INSTANCE = new AudioController();
    private volatile boolean enabled = true;

    public static AudioController getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
