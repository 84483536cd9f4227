/*
 * Receives platform location callbacks and writes each one into a field on the shared
 * LocationTracker, so earlier fixes are not kept.
 */
package com.weltedex.fsm.db;

import android.location.Location;
import android.location.LocationListener;

/**
 * Keeps each new fix as the tracker's last location.
 */
class LocationUpdateListener implements LocationListener {
    final LocationTracker tracker;

    LocationUpdateListener(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onLocationChanged(Location location) {
        tracker.lastLocation = location;
    }
}
