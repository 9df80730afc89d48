/*
 * Immutable search result for a video with its byline, categories and embedding data. Values come
 * either from the public constructor or from a Parcel through CREATOR, and writeToParcel and the
 * Parcel constructor handle the twelve fields in the same order. The SearchResult overrides expose
 * title, content, date, url and images, and getThumb returns null. The video getters return the
 * byline, categories, video id and embed string as stored.
 */
package com.tormetra.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tormetra.android.api.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class Video extends SearchResult {

    private final int mObjid;
    private final String mTitle;
    private final String mDate;
    private final String mContent;
    private final String mByLine;
    private final String mUrl;
    /**
     * mCategories and mCategoriesString are supplied separately, and nothing here derives one from
     * the other, so the caller keeps them in agreement.
     */
    private final List<String> mCategories;
    private final String mCategoriesString;
    private final List<String> mImages;
    private final String mThumb;
    private final String mVideoId;
    private final String mVideoEmbed;

    /**
     * Every argument, including both lists, is stored as given without copying or checks.
     */
    public Video(final int objid, final String title, final String date, final String content, final String byLine,
            final String url, final List<String> categories, final String categoriesString, final List<String> images,
            final String thumb, final String videoId, final String videoEmbed) {
        mObjid = objid;
        mTitle = title;
        mDate = date;
        mContent = content;
        mByLine = byLine;
        mUrl = url;
        mCategories = categories;
        mCategoriesString = categoriesString;
        mImages = images;
        mThumb = thumb;
        mVideoId = videoId;
        mVideoEmbed = videoEmbed;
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
    public String getContent() {
        return mContent;
    }

    @Override
    public String getDate() {
        return mDate;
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
        return null;
    }

    //----------------------------------------------------------------------------------------------
    // Video
    //----------------------------------------------------------------------------------------------

    public String getByLine() {
        return mByLine;
    }

    public List<String> getCategories() {
        return mCategories;
    }

    public String getCategoriesString() {
        return mCategoriesString;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public String getVideoEmbed() {
        return mVideoEmbed;
    }

    //----------------------------------------------------------------------------------------------
    // Parcelable
    //----------------------------------------------------------------------------------------------

    private Video(final Parcel in) {
        // Reads in write order: id, title, date, content, byline, url, categories list, categories
        // string, images list, thumb, video id, embed. Any mismatch with writeToParcel misaligns
        // all later fields.
        mObjid = in.readInt();
        mTitle = in.readString();
        mDate = in.readString();
        mContent = in.readString();
        mByLine = in.readString();
        mUrl = in.readString();
        // Each list gets a fresh ArrayList that readStringList fills, so the restored object owns
        // its lists.
        mCategories = new ArrayList<String>();
        in.readStringList(mCategories);
        mCategoriesString = in.readString();
        mImages = new ArrayList<String>();
        in.readStringList(mImages);
        mThumb = in.readString();
        mVideoId = in.readString();
        mVideoEmbed = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeInt(mObjid);
        out.writeString(mTitle);
        out.writeString(mDate);
        out.writeString(mContent);
        out.writeString(mByLine);
        out.writeString(mUrl);
        // The categories list is written before its string form and the images list after it,
        // matching the reads in the Parcel constructor.
        out.writeStringList(mCategories);
        out.writeString(mCategoriesString);
        out.writeStringList(mImages);
        out.writeString(mThumb);
        out.writeString(mVideoId);
        out.writeString(mVideoEmbed);
    }

    public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    //----------------------------------------------------------------------------------------------

    @Override
    public String getSubject() {
        // Subject and text for the SearchResult contract are the video title and its url.
        return mTitle;
    }

    @Override
    public String getText() {
        return mUrl;
    }

}
//--------------------------------------------------------------------------------------------------
