// Stand-in for the Google Maps renderer's model (see GoogleMap).
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    String mTitle;
    BitmapDescriptor mIcon;

    /** Nothing is drawn, so the position is not kept. */
    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }
}
