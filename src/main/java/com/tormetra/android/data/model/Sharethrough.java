/*
 * Stateless Parcelable whose instances are all equal to one another. equals only checks the type,
 * hashCode hashes the fixed DEFAULT_PLACEMENT_KEY, and toString returns that key. Because there
 * are no fields, writeToParcel writes nothing and createFromParcel reads nothing, so a round trip
 * yields an equal object.
 */
package com.tormetra.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Sharethrough implements Parcelable {

    public static final String TAG = Sharethrough.class.getSimpleName();

    public static final String DEFAULT_PLACEMENT_KEY = "YOUR_SHARETHROUGH_PLACEMENT_KEY";

    public Sharethrough() {
        // no implementation
    }

    //----------------------------------------------------------------------------------------------
    // Object
    //----------------------------------------------------------------------------------------------

    @Override
    public String toString() {
        return DEFAULT_PLACEMENT_KEY;
    }

    //----------------------------------------------------------------------------------------------
    // Parcelable
    //----------------------------------------------------------------------------------------------

    private Sharethrough(final Parcel in) {
        // no implementation
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // no implementation
    }

    /**
     * Rebuilds through the private constructor, which consumes no bytes from the Parcel, matching
     * the empty writeToParcel.
     */
    public static final Parcelable.Creator<Sharethrough> CREATOR = new Parcelable.Creator<Sharethrough>() {
        @Override
        public Sharethrough createFromParcel(final Parcel in) {
            return new Sharethrough(in);
        }

        @Override
        public Sharethrough[] newArray(final int size) {
            return new Sharethrough[size];
        }
    };

    //----------------------------------------------------------------------------------------------
    // Object
    //----------------------------------------------------------------------------------------------

    @Override
    public boolean equals(final Object object) {
        return (object instanceof Sharethrough);
    }

    @Override
    public int hashCode() {
        // A constant hash keeps hashCode consistent with equals, which treats all instances as
        // equal; e.g. a HashSet holds at most one Sharethrough.
        return DEFAULT_PLACEMENT_KEY.hashCode();
    }

    //----------------------------------------------------------------------------------------------
}
//--------------------------------------------------------------------------------------------------
