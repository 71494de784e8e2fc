/*
 * Holds the server's switches for the preview tip, push and audio, each true unless the answer
 * says otherwise. It travels in a Bundle as a Parcelable and is stored by WallpaperSettings.save.
 * Each boolean is written as the int 1 or 0 and read back in the same order, and any non-zero
 * value reads as true.
 */
package com.xw.wallpaper.setting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The app's UI configuration from the server: the switches that WallpaperSettings keeps.
 */
public class UISettings implements Parcelable {
    public boolean previewTipEnabled = true;
    public boolean pushEnabled = true;
    public boolean audioSupported = true;

    /**
     * Gson builds the object with this constructor, so keys missing from the JSON keep their true
     * defaults.
     */
    public UISettings() {
    }

    UISettings(Parcel in) {
        previewTipEnabled = in.readInt() != 0;
        pushEnabled = in.readInt() != 0;
        audioSupported = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(previewTipEnabled ? 1 : 0);
        dest.writeInt(pushEnabled ? 1 : 0);
        dest.writeInt(audioSupported ? 1 : 0);
    }

    public static final Creator<UISettings> CREATOR = new Creator<UISettings>() {
        @Override
        public UISettings createFromParcel(Parcel in) {
            return new UISettings(in);
        }

        @Override
        public UISettings[] newArray(int size) {
            return new UISettings[size];
        }
    };
}
