/*
 * Immutable search result for an article, with a thumbnail derived once from its first image. The
 * public constructor stores the given values and computes mThumb. The Parcel constructor restores
 * mThumb as written instead of deriving it again, so both paths yield the same thumbnail. getTitle
 * and getSubject use mTitle, while getName returns the separate mName field.
 */
package com.tormetra.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tormetra.android.api.SearchResult;
import com.tormetra.android.util.BlogAssets;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class Story extends SearchResult {

    public enum Type {
        ARTS,
        FOOD,
        MUSIC,
        NEWS
    }

    private final int mObjid;

    private final String mName;
    private final String mTitle;
    private final String mAuthor;
    private final String mDate;
    private final String mContent;
    private final String mUrl;
    private final List<String> mImages;
    private final String mThumb;

    /**
     * Stores the images list by reference. mThumb is computed from it here and is not updated if
     * the caller later changes the list.
     */
    public Story(final int objid, final String name, final String title, final String author, final String date,
                 final String content, final String url, final List<String> images) {
        mObjid = objid;
        mName = name;
        mTitle = title;
        mAuthor = author;
        mDate = date;
        mContent = content;
        mUrl = url;
        mImages = images;

        // No images, whether the list is null or empty, means no thumbnail, which avoids calling
        // get(0) on an empty list.
        if (mImages == null || mImages.isEmpty()) {
            mThumb = null;
        } else {
            // The thumbnail URL is the first image passed through BlogAssets.replaceImageVersion
            // with 360; the other images play no part.
            mThumb = BlogAssets.replaceImageVersion(mImages.get(0), 360);
        }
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
        // Logs the thumbnail URL at debug level through Timber on each call before returning it.
        Timber.d("thumb url: " + mThumb);
        return mThumb;
    }

    //----------------------------------------------------------------------------------------------
    // Story
    //----------------------------------------------------------------------------------------------

    public String getName() {
        return mName;
    }

    public String getAuthor() {
        return mAuthor;
    }

    //----------------------------------------------------------------------------------------------
    // Parcelable
    //----------------------------------------------------------------------------------------------

    private Story(final Parcel in) {
        // Field order must mirror writeToParcel exactly. mThumb is read last, as written, rather
        // than recomputed from the restored images.
        mObjid = in.readInt();
        mName = in.readString();
        mTitle = in.readString();
        mAuthor = in.readString();
        mDate = in.readString();
        mContent = in.readString();
        mUrl = in.readString();
        // readStringList fills a new list owned by this instance.
        mImages = new ArrayList<String>();
        in.readStringList(mImages);
        mThumb = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeInt(mObjid);
        out.writeString(mName);
        out.writeString(mTitle);
        out.writeString(mAuthor);
        out.writeString(mDate);
        out.writeString(mContent);
        out.writeString(mUrl);
        out.writeStringList(mImages);
        out.writeString(mThumb);
    }

    public static final Parcelable.Creator<Story> CREATOR = new Parcelable.Creator<Story>() {
        @Override
        public Story createFromParcel(final Parcel in) {
            return new Story(in);
        }

        @Override
        public Story[] newArray(final int size) {
            return new Story[size];
        }
    };

    //----------------------------------------------------------------------------------------------

    @Override
    public String getSubject() {
        // The title, not mName, serves as the subject, and the url as the text.
        return mTitle;
    }

    @Override
    public String getText() {
        return mUrl;
    }

}
//--------------------------------------------------------------------------------------------------
