/*
 * Wraps a parsed search reply whose sections are stored by name and typed by the model class
 * passed at construction. That class selects which featured section getFeaturedResultsSection
 * reads. The other getters look up fixed names from ResponseSection and cast the entry to the
 * expected type.
 */
package com.tormetra.android.api;

import com.tormetra.android.data.model.Event;
import com.tormetra.android.data.model.FilmReview;
import com.tormetra.android.data.model.HappyHour;
import com.tormetra.android.data.model.Location;
import com.tormetra.android.data.model.OasUrls;
import com.tormetra.android.data.model.Slideshow;
import com.tormetra.android.data.model.Story;

import java.util.List;
import java.util.Map;

public class SearchResultResponse<T extends SearchResult> extends Response<T> {
    private final Class<T> mClazz;

    SearchResultResponse(Status status, Map<String, ResponseSection<?>> sections, Class<T> clazz) {
        super(status, sections);
        mClazz = clazz;
    }

    /**
     * Error constructor: the sections and the class are both null, so the section getters cannot
     * be used on it; check isOk() first.
     */
    SearchResultResponse(Status status) {
        this(status, null, null);
    }

    /**
     * Example: with Event the key is featuredEvents. With FilmReview, Slideshow or Story there is
     * no featured section, so null comes back. Any other class, including a null one, throws
     * IllegalArgumentException.
     */
    @SuppressWarnings("unchecked")
    public ResponseSection<List<T>> getFeaturedResultsSection() {
        String sectionKey;
        if (mClazz == Event.class) {
            sectionKey = ResponseSection.NAME_FEATURED_EVENTS;
        } else if (mClazz == Location.class) {
            sectionKey = ResponseSection.NAME_FEATURED_LOCATIONS;
        } else if (mClazz == HappyHour.class) {
            sectionKey = ResponseSection.NAME_FEATURED_VENUES;
        } else if (mClazz == FilmReview.class|| mClazz == Slideshow.class || mClazz == Story.class) {
            return null;
        } else {
            throw new IllegalArgumentException("class " + mClazz + " is invalid");
        }
        // The cast is unchecked and holds only if the map stores a List of T under that key;
        // otherwise a ClassCastException surfaces when the caller reads the elements.
        return (ResponseSection<List<T>>) mSections.get(sectionKey);
    }

    @SuppressWarnings("unchecked")
    public ResponseSection<List<T>> getFeaturedVenue() {
        return (ResponseSection<List<T>>) mSections.get(ResponseSection.NAME_FEATURED_VENUE_LIST);
    }

    @SuppressWarnings("unchecked")
    public ResponseSection<List<T>> getSearchResultsSection() {
        return (ResponseSection<List<T>>) mSections.get(ResponseSection.NAME_SEARCH_RESULTS);
    }

    @SuppressWarnings("unchecked")
    public ResponseSection<OasUrls> getOasSection() {
        return (ResponseSection<OasUrls>) mSections.get(ResponseSection.NAME_OAS);
    }

    @SuppressWarnings("unchecked")
    public ResponseSection<String[]> getYieldMoSection() {
        return (ResponseSection<String[]>) mSections.get(ResponseSection.NAME_YIELD_MO);
    }

    @Override
    public boolean isOk() {
        return mStatus == Status.OK;
    }
}
