package com.xw.wallpaper.free;

import android.location.Location;

/**
 * Stores each location fix in the activity for its dynamic info request.
 */
class LocationListener implements android.location.LocationListener {
    final E3dPreviewActivity activity;

    LocationListener(E3dPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only the latest fix is kept; each overwrites both coordinates.
        activity.latitude = location.getLatitude();
        activity.longitude = location.getLongitude();
    }
}
