package com.xw.wallpaper.free;

/**
 * Request codes of the activities this app starts for a result.
 */
public enum RequestCode {
    /**
     * A constant's ordinal changes if constants are inserted before it.
     */
    REQUEST_SET_LIVE_WALLPAPER
}
