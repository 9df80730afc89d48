/*
 * Holds one film review as a record whose fields are set only in its constructors, exposed through
 * the SearchResult getters and passable between Android components as a Parcelable. Construction
 * copies the given values into fields with no derivation. The SearchResult getters map onto review
 * fields: the content is the description, the date is the release date and the thumbnail is the
 * first image. writeToParcel and the Parcel constructor must list the fields in the same order,
 * since a Parcel is read strictly in sequence.
 */
package com.tormetra.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tormetra.android.api.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class FilmReview extends SearchResult {
    public enum Type {
        UPCOMING, THIS_WEEK, LAST_WEEK, ALSO_SHOWING
    }

    private final int mObjid;
    private final String mTitle;
    private final String mDescription;
    private final String mCapsule;
    private final String mCast;
    private final String mDirector;
    private final String mWriter;
    private final String mGenre;
    private final boolean mHasTrailer;
    private final String mRating;
    private final String mReleaseDate;
    private final String mRunTime;
    private final List<String> mImages;
    private final String mUrl;
    private final String mTrailerUrl;
    private final String mShowtimesUrl;
    private final String mReviewer;
    private final String mAdvisory;
    private boolean mCriticsPick;

    /**
     * Stores the images list as passed, so the thumbnail and image getters see later changes the
     * caller makes to that list.
     */
    public FilmReview(int objid, String title, String description, String capsule, String cast,
                      String director, String writer, String genre, boolean hasTrailer,
                      String rating, String releaseDate, String runTime, List<String> images,
                      String url, String trailerUrl, String showtimesUrl, String reviewer, String advisory,
                      boolean criticsPick) {
        mObjid = objid;
        mTitle = title;
        mDescription = description;
        mCapsule = capsule;
        mCast = cast;
        mDirector = director;
        mWriter = writer;
        mGenre = genre;
        mHasTrailer = hasTrailer;
        mRating = rating;
        mReleaseDate = releaseDate;
        mRunTime = runTime;
        mImages = images;
        mUrl = url;
        mTrailerUrl = trailerUrl;
        mShowtimesUrl = showtimesUrl;
        mReviewer = reviewer;
        mAdvisory = advisory;
        mCriticsPick = criticsPick;
    }

    /**
     * Reads back fields in the order writeToParcel writes them: the id, seven strings, the trailer
     * flag, three strings, the image list, five strings and finally the critics-pick flag.
     */
    private FilmReview(Parcel in) {
        mObjid = in.readInt();
        mTitle = in.readString();
        mDescription = in.readString();
        mCapsule = in.readString();
        mCast = in.readString();
        mDirector = in.readString();
        mWriter = in.readString();
        mGenre = in.readString();
        // Booleans travel as single bytes; any nonzero byte reads as true, and writeToParcel
        // writes 1 or 0.
        mHasTrailer = in.readByte() != 0;
        mRating = in.readString();
        mReleaseDate = in.readString();
        mRunTime = in.readString();
        // A fresh list is filled from the Parcel, so the restored review does not share a list
        // with the one that was written.
        mImages = new ArrayList<>();
        in.readStringList(mImages);
        mUrl = in.readString();
        mTrailerUrl = in.readString();
        mShowtimesUrl = in.readString();
        mReviewer = in.readString();
        mAdvisory = in.readString();
        mCriticsPick = in.readByte() != 0;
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
    public String getContent() {
        return mDescription;
    }

    @Override
    public String getDate() {
        return mReleaseDate;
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
        // Returns the first image as the thumbnail, e.g. ["a.jpg", "b.jpg"] gives "a.jpg", and
        // null when the list is null or empty.
        return (mImages == null || mImages.isEmpty()) ? null : mImages.get(0);
    }

    /**
     * Same value as getId, exposed under the field's own name.
     */
    public int getObjid() {
        return mObjid;
    }

    public String getCast() {
        return mCast;
    }

    public String getCapsule() {
        return mCapsule;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getGenre() {
        return mGenre;
    }

    public boolean hasTrailer() {
        return mHasTrailer;
    }

    public String getRating() {
        return mRating;
    }

    public String getWriter() {
        return mWriter;
    }

    public String getReleaseDate() {
        return mReleaseDate;
    }

    public String getRunTime() {
        return mRunTime;
    }

    public String getTrailerUrl() {
        return mTrailerUrl;
    }

    public String getShowtimesUrl() {
        return mShowtimesUrl;
    }

    public String getReviewer() {
        return mReviewer;
    }

    public String getAdvisory() {
        return mAdvisory;
    }

    public boolean isCriticsPick() {
        return mCriticsPick;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mObjid);
        dest.writeString(mTitle);
        dest.writeString(mDescription);
        dest.writeString(mCapsule);
        dest.writeString(mCast);
        dest.writeString(mDirector);
        dest.writeString(mWriter);
        dest.writeString(mGenre);
        // Flags are written as 1 or 0 and must stay at these positions to line up with the reads
        // in the Parcel constructor.
        dest.writeByte((byte) (mHasTrailer ? 1 : 0));
        dest.writeString(mRating);
        dest.writeString(mReleaseDate);
        dest.writeString(mRunTime);
        dest.writeStringList(mImages);
        dest.writeString(mUrl);
        dest.writeString(mTrailerUrl);
        dest.writeString(mShowtimesUrl);
        dest.writeString(mReviewer);
        dest.writeString(mAdvisory);
        dest.writeByte((byte) (mCriticsPick ? 1 : 0));
    }

    /**
     * Lets the Android framework rebuild reviews, and arrays of them, from a Parcel through the
     * private constructor.
     */
    public static final Parcelable.Creator<FilmReview> CREATOR = new Parcelable.Creator<FilmReview>() {
        @Override
        public FilmReview createFromParcel(Parcel in) {
            return new FilmReview(in);
        }

        @Override
        public FilmReview[] newArray(int size) {
            return new FilmReview[size];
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
