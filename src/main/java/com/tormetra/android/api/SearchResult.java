/*
 * Abstract base for the items a search reply lists; each must be Parcelable and Shareable and
 * expose its id, text, links and images.
 */
package com.tormetra.android.api;

import android.os.Parcelable;

import java.util.List;

public abstract class SearchResult implements Parcelable, Shareable {
    public static final String TAG = SearchResult.class.getSimpleName();

    public abstract int getId();

    public abstract String getTitle();

    public abstract String getContent();

    public abstract String getDate();

    public abstract String getUrl();

    public abstract List<String> getImages();

    public abstract String getThumb();
}
