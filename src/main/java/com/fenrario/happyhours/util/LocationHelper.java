package com.fenrario.happyhours.util;

import android.location.Location;

import java.util.concurrent.TimeUnit;

public final class LocationHelper {

    private LocationHelper() { }

    /**
     * Whole minutes since the fix was taken, by its UTC time.
     */
    public static long getAgeMinutes(Location location) {
        return TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - location.getTime());
    }
}
