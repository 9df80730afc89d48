// Stand-in for the Google Maps renderer's settings (see GoogleMap): with nothing drawn, there are no
// gestures to turn on or off.
package com.google.android.gms.maps;

public final class UiSettings {

    public void setAllGesturesEnabled(boolean enabled) { }
}
