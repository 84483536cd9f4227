/*
 * Holds one shared LocationManager wrapper that starts asking the GPS provider for updates when it
 * is built. Updates are delivered on the main looper to a LocationUpdateListener given this
 * tracker. getLocation prefers lastLocation and otherwise falls back to the provider's cached fix.
 */
package com.weltedex.fsm.db;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

public class LocationTracker {

    private final LocationManager locationManager;
    private static LocationTracker instance;

    private LocationTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Updates come at least 10000 ms and 10 metres apart and are delivered on the main thread.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, new LocationUpdateListener(this), Looper.getMainLooper());
    }

    public static LocationTracker getInstance(Context context) {
        if (instance == null)
            instance = new LocationTracker(context.getApplicationContext());
        return instance;
    }

    /**
     * Package-visible and null until assigned; while it is null, getLocation returns the
     * provider's last known fix, which can itself be null.
     */
    Location lastLocation = null;
    // Используем положение, полученное через слушатель обновлений, если оно есть.
    // Если нет, возвращаем последнее известное положение GPS-провайдера.
    public Location getLocation() {
        return lastLocation == null ? locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : lastLocation;
    }
}
