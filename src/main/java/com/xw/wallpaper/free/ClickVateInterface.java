package com.xw.wallpaper.free;

/**
 * Click activation callback of the preview screen.
 */
public interface ClickVateInterface {
}
