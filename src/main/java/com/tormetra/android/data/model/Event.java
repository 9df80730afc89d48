/*
 * Holds one event listing as a record that can travel between Android components as a Parcelable
 * and be shown through the SearchResult getters. The public constructor takes raw fields, turns
 * the distance into display text and parses the name and title as HTML. The Parcel constructor
 * reads back what writeToParcel wrote, in the same order, and rebuilds the HTML spans, which are
 * never written to the Parcel.
 */
package com.tormetra.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;

import com.tormetra.android.api.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class Event extends SearchResult {
    public enum Type {
        CALENDAR, CONCERT
    }

    private final int mObjid;
    private final String mName;
    private final String mTitle;
    private final String mDate;
    private final String mContent;
    private final String mLocationName;
    private final String mAddress;
    private final String mCity;
    private final String mState;
    private final String mZipCode;
    private final String mPrice;
    private final String mPhone;
    private final String mUrl;
    private final String mGenre;
    private final boolean mFeatured;
    private final List<String> mImages;
    private final String mThumb;
    private final String mDistance;
    private Spanned mSpannedName;
    private Spanned mSpannedTitle;

    /**
     * Stores the images list as passed, without copying it, so later changes to that list show
     * through getImages.
     */
    public Event(int objid, String name, String title, String date, String content, String locationName, String address, String city,
                 String state, String zipCode, String phone, String price, String url, String genre, boolean featured, List<String> images,
                 String thumb, String distance) {
        mObjid = objid;
        mName = name;
        mTitle = title;
        mDate = date;
        mContent = content;
        mLocationName = locationName;
        mAddress = address;
        mCity = city;
        mState = state;
        mZipCode = zipCode;
        mPrice = price;
        mPhone = phone;
        mUrl = url;
        mGenre = genre;
        mFeatured = featured;
        mImages = images;
        mThumb = thumb;
        // Distance becomes display text here, so "12" gives "12 miles" while null or "0" give an
        // empty string; any other text, including "0.0", is kept and suffixed.
        mDistance = (distance != null && !distance.equals("0"))
                ? distance + " miles"
                : "";

        // Html.fromHtml turns markup in the name into styled text; a null or empty name leaves the
        // span null, so callers must check before use.
        mSpannedName = (mName != null && !mName.isEmpty())
                ? Html.fromHtml(mName)
                : null;
        mSpannedTitle = (mTitle != null && !mTitle.isEmpty())
                ? Html.fromHtml(mTitle)
                : null;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; moving, adding or removing a
     * field on one side without the other shifts every later value.
     */
    private Event(Parcel in) {
        mObjid = in.readInt();
        mName = in.readString();
        mTitle = in.readString();
        mDate = in.readString();
        mContent = in.readString();
        mLocationName = in.readString();
        mAddress = in.readString();
        mCity = in.readString();
        mState = in.readString();
        mZipCode = in.readString();
        mPrice = in.readString();
        mPhone = in.readString();
        mUrl = in.readString();
        mGenre = in.readString();
        // The featured flag travels as a byte, 1 for true and 0 for false.
        mFeatured = in.readByte() != 0;
        mImages = new ArrayList<>();
        in.readStringList(mImages);
        mThumb = in.readString();
        // The distance in the Parcel is already formatted, so it is read back as is and " miles"
        // is not appended a second time.
        mDistance = in.readString();

        // Spans are not written to the Parcel, so both are rebuilt from the restored name and
        // title with the same null and empty rules as the public constructor.
        mSpannedName = (mName != null && !mName.isEmpty())
                ? Html.fromHtml(mName)
                : null;
        mSpannedTitle = (mTitle != null && !mTitle.isEmpty())
                ? Html.fromHtml(mTitle)
                : null;
    }

    @Override
    public int getId() {
        return mObjid;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getDate() {
        return mDate;
    }

    @Override
    public String getContent() {
        return mContent;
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

    public String getName() {
        return mName;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getLocationName() {
        return mLocationName;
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

    public String getGenre() {
        return mGenre;
    }

    public boolean getFeatured() {
        return mFeatured;
    }

    public String getDistance() {
        return mDistance;
    }

    public Spanned getSpannedName() {
        return mSpannedName;
    }

    public Spanned getSpannedTitle() {
        return mSpannedTitle;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mObjid);
        out.writeString(mName);
        out.writeString(mTitle);
        out.writeString(mDate);
        out.writeString(mContent);
        out.writeString(mLocationName);
        out.writeString(mAddress);
        out.writeString(mCity);
        out.writeString(mState);
        out.writeString(mZipCode);
        out.writeString(mPrice);
        out.writeString(mPhone);
        out.writeString(mUrl);
        out.writeString(mGenre);
        out.writeByte((byte) (mFeatured ? 1 : 0));
        out.writeStringList(mImages);
        out.writeString(mThumb);
        out.writeString(mDistance);
    }

    /**
     * Lets the Android framework rebuild events, and arrays of them, from a Parcel through the
     * private constructor.
     */
    public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    /**
     * getSubject and getText reuse the title and the URL rather than holding fields of their own.
     */
    @Override
    public String getSubject() {
        return mTitle;
    }

    @Override
    public String getText() {
        return mUrl;
    }
}
