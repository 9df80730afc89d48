/*
 * Wraps one non-null URL string as a Parcelable value object. toString returns the string, and
 * equals and hashCode compare only that string, so two wrappers of the same text are
 * interchangeable as map keys or set members. The Parcel path writes and reads the single string.
 */
package com.tormetra.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OasUrl implements Parcelable {

    public static final String TAG = OasUrl.class.getSimpleName();

    private final String mOasUrl;

    public OasUrl(final String oasUrl) {
        // Rejects null up front so that equals and hashCode can call methods on the string without
        // their own checks.
        if (oasUrl == null) {
            throw new IllegalArgumentException("oasUrl is null");
        }
        mOasUrl = oasUrl;
    }

    //----------------------------------------------------------------------------------------------
    // Object
    //----------------------------------------------------------------------------------------------

    @Override
    public String toString() {
        return mOasUrl;
    }

    //----------------------------------------------------------------------------------------------
    // Parcelable
    //----------------------------------------------------------------------------------------------

    private OasUrl(final Parcel in) {
        mOasUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(mOasUrl);
    }

    public static final Parcelable.Creator<OasUrl> CREATOR = new Parcelable.Creator<OasUrl>() {
        @Override
        public OasUrl createFromParcel(final Parcel in) {
            return new OasUrl(in);
        }

        @Override
        public OasUrl[] newArray(final int size) {
            return new OasUrl[size];
        }
    };

    //----------------------------------------------------------------------------------------------
    // Object
    //----------------------------------------------------------------------------------------------

    @Override
    public boolean equals(final Object object) {
        // instanceof is false for null and for other types, so those return false before the cast.
        // Equal strings also give equal hash codes through hashCode below.
        return (object instanceof OasUrl) && ((OasUrl) object).mOasUrl.equals(mOasUrl);
    }

    @Override
    public int hashCode() {
        return mOasUrl.hashCode();
    }

    //----------------------------------------------------------------------------------------------
}
//--------------------------------------------------------------------------------------------------
