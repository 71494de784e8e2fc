package com.xw.wallpaper.free;

import android.service.wallpaper.WallpaperService;

/**
 * The app's live wallpaper, as the system chooser lists it.
 */
public class LiveWallpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        // A plain Engine, which draws nothing of its own.
        return new Engine();
    }
}
