package android.app.wallpaper;

/**
 * Host fix for tests: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class, which
 * the SDK 35 jar lacks, so WallpaperManager fails to load without it.
 */
public final class WallpaperDescription {
}
