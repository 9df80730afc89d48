/*
 * Immutable search result for a slideshow, holding three parallel lists of images, captions and
 * credits that getSlides zips into Slide objects by index. Instances come from the public
 * constructor or from a Parcel through CREATOR, and both Parcel methods handle the fields in the
 * same order. getSlidePosition maps a Slide back to its index by looking up its image in the
 * images list.
 */
package com.tormetra.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tormetra.android.api.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class Slideshow extends SearchResult {

    private final int mObjid;
    private final String mName;
    private final String mDate;
    private final String mContent;
    private final String mCategory;
    private final String mUrl;
    private final List<String> mImages;
    private final List<String> mCaptions;
    private final List<String> mCredits;
    private final String mThumb;

    /**
     * The three lists are stored as references, not copied, and getSlides expects them to stay the
     * same length.
     */
    public Slideshow(final int objid, final String name, final String date, final String content,
            final String category, final String url, final List<String> images, final List<String> captions,
            final List<String> credits, final String thumb) {
        mObjid = objid;
        mName = name;
        mDate = date;
        mContent = content;
        mCategory = category;
        mUrl = url;
        mImages = images;
        mCaptions = captions;
        mCredits = credits;
        mThumb = thumb;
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
        return mThumb;
    }

    //----------------------------------------------------------------------------------------------
    // Slideshow
    //----------------------------------------------------------------------------------------------

    public String getName() {
        return mName;
    }

    public String getCategory() {
        return mCategory;
    }

    public List<Slide> getSlides() {
        // Refuses to build slides unless all three lists have the same size, since each slide
        // takes the element at one index from each list; e.g. 3 images, 3 captions and 2 credits
        // throws IllegalStateException.
        if (mImages.size() != mCaptions.size() || mCaptions.size() != mCredits.size()) {
            throw new IllegalStateException("image, caption and/or credit count invalid");
        }

        final List<Slide> slides = new ArrayList<Slide>();
        // limit is the last valid index, so the loop runs size times. For empty lists limit is -1
        // and an empty list is returned.
        final int limit = mImages.size() - 1;

        for (int i = 0; i <= limit; i++) {
            slides.add(new Slide(mImages.get(i), mCaptions.get(i), mCredits.get(i)));
        }

        return slides;
    }

    public int getSlidePosition(final Slide slide) {
        // Uses indexOf on the images list, so it returns the first index whose image equals the
        // slide's image, or -1 when none does. With duplicate images, a later slide reports the
        // earlier slide's position.
        return mImages.indexOf(slide.getImage());
    }

    /**
     * One slide's image, caption and credit. The constructor is package-private, so outside the
     * package slides come from getSlides.
     */
    public static class Slide {
        final String mImage;
        final String mCaption;
        final String mCredit;

        Slide(final String image, final String caption, final String credit) {
            mImage = image;
            mCaption = caption;
            mCredit = credit;
        }

        public String getImage() {
            return mImage;
        }

        public String getCaption() {
            return mCaption;
        }

        public String getCredit() {
            return mCredit;
        }
    }

    //----------------------------------------------------------------------------------------------
    // Parcelable
    //----------------------------------------------------------------------------------------------

    private Slideshow(final Parcel in) {
        mObjid = in.readInt();
        mName = in.readString();
        mDate = in.readString();
        mContent = in.readString();
        mCategory = in.readString();
        mUrl = in.readString();
        // Each list is filled in the order writeToParcel wrote it: images, then captions, then
        // credits. Swapping two would silently pair the wrong captions with images.
        mImages = new ArrayList<String>();
        in.readStringList(mImages);
        mCaptions = new ArrayList<String>();
        in.readStringList(mCaptions);
        mCredits = new ArrayList<String>();
        in.readStringList(mCredits);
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
        out.writeString(mDate);
        out.writeString(mContent);
        out.writeString(mCategory);
        out.writeString(mUrl);
        out.writeStringList(mImages);
        out.writeStringList(mCaptions);
        out.writeStringList(mCredits);
        out.writeString(mThumb);
    }

    public static final Parcelable.Creator<Slideshow> CREATOR = new Parcelable.Creator<Slideshow>() {
        @Override
        public Slideshow createFromParcel(final Parcel in) {
            return new Slideshow(in);
        }

        @Override
        public Slideshow[] newArray(final int size) {
            return new Slideshow[size];
        }
    };

    //----------------------------------------------------------------------------------------------

    @Override
    public String getSubject() {
        // Subject and text for the SearchResult contract are the slideshow name and its url.
        return mName;
    }

    @Override
    public String getText() {
        return mUrl;
    }
}
//--------------------------------------------------------------------------------------------------
