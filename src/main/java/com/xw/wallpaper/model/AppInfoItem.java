/*
 * Holds an app's version code, version name and download URL. Gson fills it from the server
 * answer, and it travels in Bundles as a Parcelable. The Parcel constructor reads the fields in
 * the order writeToParcel writes them: the int, then the two strings.
 */
package com.xw.wallpaper.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An app as the server describes it: its version and where its update is downloaded.
 */
public class AppInfoItem implements Parcelable {
    public int versionCode;
    public String versionName;
    public String downloadUrl;

    public AppInfoItem() {
    }

    AppInfoItem(Parcel in) {
        versionCode = in.readInt();
        versionName = in.readString();
        downloadUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(versionCode);
        dest.writeString(versionName);
        dest.writeString(downloadUrl);
    }

    /**
     * Android uses this static CREATOR to rebuild items from a Parcel.
     */
    public static final Creator<AppInfoItem> CREATOR = new Creator<AppInfoItem>() {
        @Override
        public AppInfoItem createFromParcel(Parcel in) {
            return new AppInfoItem(in);
        }

        @Override
        public AppInfoItem[] newArray(int size) {
            return new AppInfoItem[size];
        }
    };
}
