// Stand-in for the Google Maps renderer's model (see GoogleMap): a marker's title and icon.
package com.google.android.gms.maps.model;

public final class Marker {

    private final String mTitle;
    private BitmapDescriptor mIcon;

    public Marker(MarkerOptions options) {
        mTitle = options.mTitle;
        mIcon = options.mIcon;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }

    public String getTitle() {
        return mTitle;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }
}
