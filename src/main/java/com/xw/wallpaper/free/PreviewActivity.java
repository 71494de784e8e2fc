/*
 * Concrete preview screen that names this app's own LiveWallpaperService as the wallpaper and
 * takes its app name from the app_name string. It needs no extra resources, so both resource hooks
 * are empty.
 */
package com.xw.wallpaper.free;

/**
 * The app's launcher: the preview of its own live wallpaper.
 */
public class PreviewActivity extends E3dPreviewActivity {

    @Override
    protected void createResource() {
    }

    @Override
    protected void destroyResource() {
    }

    @Override
    protected String getAppName() {
        return getString(R.string.app_name);
    }

    @Override
    protected void setWallpaperName() {
        wallpaperPackageName = getPackageName();
        wallpaperClassName = LiveWallpaperService.class.getName();
    }
}
