/*
 * Immutable search result for a venue, built either from explicit values through the public
 * constructor or from a Parcel through CREATOR. The public constructor formats the distance once.
 * The Parcel path restores every field as stored, so a round trip through writeToParcel and the
 * private constructor keeps the same values. Getters expose the venue fields directly, and the
 * SearchResult overrides map name, content, url, images and thumb onto the shared interface, with
 * no date.
 */
package com.tormetra.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tormetra.android.api.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class Location extends SearchResult {

    public enum Type {
        BAR_CLUB,
        RESTAURANT
    }

    private final int mObjid;

    private final String mName;
    private final String mContent;
    private final String mAddress;
    private final String mCity;
    private final String mState;
    private final String mZipCode;
    private final String mPrice;
    private final String mPhone;
    private final String mUrl;
    private final String mWebsite;
    private final String mCuisine;
    private final boolean mPick;
    private final boolean mRecommended;
    private final boolean mFeatured;
    private final boolean mBestOfAward;
    private final List<String> mImages;
    private final String mThumb;
    private final String mDistance;

    /**
     * Stores each argument as given, including the images list reference, so the caller's list is
     * shared rather than copied. Phone comes before price in the parameters, unlike the field
     * order, so callers must pass them in that order.
     */
    public Location(final int objid, final String name, final String content, final String address, final String city,
            final String state, final String zipCode, final String phone, final String price, final String url,
            final String website, final String cuisine, final boolean pick, final boolean recommended,
            final boolean featured, final boolean bestOfAward, final List<String> images, final String thumb,
            final String distance) {
        mObjid = objid;
        mName = name;
        mContent = content;
        mAddress = address;
        mCity = city;
        mState = state;
        mZipCode = zipCode;
        mPrice = price;
        mPhone = phone;
        mUrl = url;
        mWebsite = website;
        mCuisine = cuisine;
        mPick = pick;
        mRecommended = recommended;
        mFeatured = featured;
        mBestOfAward = bestOfAward;
        mImages = images;
        mThumb = thumb;

        // A null or exactly "0" distance becomes an empty string, so callers can show it without a
        // check. Any other value gets the unit appended, e.g. "2.5" becomes "2.5 miles". A string
        // such as "0.0" is not equal to "0" and so still gets the suffix.
        if (distance == null || distance.equals("0")) {
            mDistance = "";
        } else {
            mDistance = distance + " miles";
        }
    }

    //----------------------------------------------------------------------------------------------

    public String getName() {
        return mName;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getCity() {
        return mCity;
    }

    public String getState() {
        return mState;
    }

    public String getZipCode() {
        return mZipCode;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getWebsite() {
        return mWebsite;
    }

    public String getCuisine() {
        return mCuisine;
    }

    public boolean getPick() {
        return mPick;
    }

    public boolean getRecommended() {
        return mRecommended;
    }

    public boolean getFeatured() {
        return mFeatured;
    }

    public boolean getBestOfAward() {
        return mBestOfAward;
    }

    public String getDistance() {
        return mDistance;
    }

    //----------------------------------------------------------------------------------------------
    // SearchResult Interface
    //----------------------------------------------------------------------------------------------

    @Override
    public int getId() {
        return mObjid;
    }

    @Override
    public String getTitle() {
        return mName;
    }

    @Override
    public String getContent() {
        return mContent;
    }

    @Override
    public String getDate() {
        // Venues carry no date field, so this is always null.
        return null;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public List<String> getImages() {
        return mImages;
    }

    @Override
    public String getThumb() {
        return mThumb;
    }

    //----------------------------------------------------------------------------------------------
    // Parcelable
    //----------------------------------------------------------------------------------------------

    private Location(final Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them; changing either order
        // without the other shifts every later value. mDistance is read already formatted, so the
        // " miles" suffix is not added a second time.
        mObjid = in.readInt();
        mName = in.readString();
        mContent = in.readString();
        mAddress = in.readString();
        mCity = in.readString();
        mState = in.readString();
        mZipCode = in.readString();
        mPrice = in.readString();
        mPhone = in.readString();
        mUrl = in.readString();
        mWebsite = in.readString();
        mCuisine = in.readString();
        // Each flag travels as one byte, and any nonzero byte means true.
        mPick = in.readByte() != 0;
        mRecommended = in.readByte() != 0;
        mFeatured = in.readByte() != 0;
        mBestOfAward = in.readByte() != 0;
        // readStringList fills a fresh list that this restored instance then owns.
        mImages = new ArrayList<String>();
        in.readStringList(mImages);
        mThumb = in.readString();
        mDistance = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeInt(mObjid);
        out.writeString(mName);
        out.writeString(mContent);
        out.writeString(mAddress);
        out.writeString(mCity);
        out.writeString(mState);
        out.writeString(mZipCode);
        out.writeString(mPrice);
        out.writeString(mPhone);
        out.writeString(mUrl);
        out.writeString(mWebsite);
        out.writeString(mCuisine);
        // Booleans are written as 1 or 0 bytes to match the readByte checks in the Parcel
        // constructor.
        out.writeByte((byte) (mPick ? 1 : 0));
        out.writeByte((byte) (mRecommended ? 1 : 0));
        out.writeByte((byte) (mFeatured ? 1 : 0));
        out.writeByte((byte) (mBestOfAward ? 1 : 0));
        out.writeStringList(mImages);
        out.writeString(mThumb);
        out.writeString(mDistance);
    }

    /**
     * Lets Android rebuild a Location from a Parcel by calling the private constructor.
     */
    public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
        @Override
        public Location createFromParcel(final Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(final int size) {
            return new Location[size];
        }
    };

    //----------------------------------------------------------------------------------------------

    @Override
    public String getSubject() {
        // The subject for the SearchResult contract is the venue name, the same value getTitle and
        // getName return.
        return mName;
    }

    @Override
    public String getText() {
        // The text for the SearchResult contract is the venue url.
        return mUrl;
    }
}
//--------------------------------------------------------------------------------------------------
