/*
 * Immutable named block of a reply: its data plus total, offset and per-page counts.
 */
package com.tormetra.android.api;

public class ResponseSection<T> {
    /**
     * Keys under which SearchResultResponse looks up its sections in the response map.
     */
    static final String NAME_FEATURED_EVENTS = "featuredEvents",
            NAME_FEATURED_LOCATIONS = "featuredLocations",
            NAME_FEATURED_VENUES = "featuredVenues",
            NAME_FEATURED_VENUE_LIST = "featuredVenueList",
            NAME_SEARCH_RESULTS = "searchResults",
            NAME_OAS = "oas",
            NAME_YIELD_MO = "YieldMo";
    private final String mName;
    private final T mData;
    private final int mTotal, mOffset, mPerPage;

    /**
     * Facet sections pass zero for all three counts, so zero here can mean no paging data rather
     * than an empty result.
     */
    ResponseSection(String name, T data, int total, int offset, int perPage) {
        mName = name;
        mData = data;
        mTotal = total;
        mOffset = offset;
        mPerPage = perPage;
    }

    public String getName() {
        return mName;
    }

    public T getData() {
        return mData;
    }

    public int getTotal() {
        return mTotal;
    }

    public int getOffset() {
        return mOffset;
    }

    public int getPerPage() {
        return mPerPage;
    }
}
