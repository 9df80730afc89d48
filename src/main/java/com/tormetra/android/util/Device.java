package com.tormetra.android.util;

import android.os.Build;

import java.util.UUID;

public final class Device {

    private Device() { }

    /**
     * An id for this device that needs no permission: built from its build properties, so it
     * stays the same across installs, and devices of one model and build share it.
     */
    public static String getUniquePsuedoID() {
        String hardware = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        return new UUID(hardware.hashCode(), Build.FINGERPRINT.hashCode()).toString();
    }
}
