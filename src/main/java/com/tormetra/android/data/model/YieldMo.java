/*
 * Wraps one non-null string as a Parcelable value. toString returns it, and equals and hashCode
 * depend only on it, so two instances with equal strings match as set members or map keys. The
 * Parcel path carries just that one string.
 */
package com.tormetra.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class YieldMo implements Parcelable {

    public static final String TAG = YieldMo.class.getSimpleName();

    private final String mYieldMo;

    public YieldMo(final String yieldMo) {
        // Rejecting null here lets equals and hashCode call the string's methods directly.
        if (yieldMo == null) {
            throw new IllegalArgumentException("yieldMo is null");
        }
        mYieldMo = yieldMo;
    }

    //----------------------------------------------------------------------------------------------
    // Object
    //----------------------------------------------------------------------------------------------

    @Override
    public String toString() {
        return mYieldMo;
    }

    //----------------------------------------------------------------------------------------------
    // Parcelable
    //----------------------------------------------------------------------------------------------

    private YieldMo(final Parcel in) {
        mYieldMo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(mYieldMo);
    }

    /**
     * Rebuilds an instance from the single string that writeToParcel wrote.
     */
    public static final Parcelable.Creator<YieldMo> CREATOR = new Parcelable.Creator<YieldMo>() {
        @Override
        public YieldMo createFromParcel(final Parcel in) {
            return new YieldMo(in);
        }

        @Override
        public YieldMo[] newArray(final int size) {
            return new YieldMo[size];
        }
    };

    //----------------------------------------------------------------------------------------------
    // Object
    //----------------------------------------------------------------------------------------------

    @Override
    public boolean equals(final Object object) {
        // Returns false for null or any other type before casting, then compares the stored
        // strings. hashCode below hashes the same string, so equal objects hash alike.
        return (object instanceof YieldMo) && ((YieldMo) object).mYieldMo.equals(mYieldMo);
    }

    @Override
    public int hashCode() {
        return mYieldMo.hashCode();
    }

    //----------------------------------------------------------------------------------------------
}
//--------------------------------------------------------------------------------------------------
