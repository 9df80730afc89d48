package com.tormetra.android.api;

import java.util.List;
import java.util.Map;

/**
 * Holds facet sections keyed by the "name" each section has in the JSON. A getter returns null
 * when the server sent no section under that key. Call getters only when isOk() is true: the
 * status-only constructor leaves the sections null, so a lookup would throw NullPointerException.
 */
public class FacetResponse extends Response<com.tormetra.android.api.Facet> {
    /**
     * Each key must equal the server's section name exactly; for example, neighborhoods arrive as
     * "region" and dates as "eventdates".
     */
    private static final String SECTION_CATEGORY = "eventcategory", SECTION_GENRE = "genre",
            SECTION_NEIGHBORHOOD = "region", SECTION_DATE = "eventdates", SECTION_VENUE = "venue",
            SECTION_BAND = "bandname", SECTION_CUISINE = "cuisine", SECTION_FEATURE = "features",
            SECTION_CITYSTATE = "citystate";

    FacetResponse(com.tormetra.android.api.Response.Status status,
                  Map<String, com.tormetra.android.api.ResponseSection<?>> sections) {
        super(status, sections);
    }

    /**
     * Error responses keep no sections.
     */
    FacetResponse(com.tormetra.android.api.Response.Status status) {
        this(status, null);
    }

    /**
     * The unchecked cast holds because FacetResponseDeserializer stores every section as a
     * ResponseSection<List<Facet>>.
     */
    @SuppressWarnings("unchecked")
    public com.tormetra.android.api.ResponseSection<List<Facet>> getCategories() {
        return (com.tormetra.android.api.ResponseSection<List<Facet>>) mSections
                .get(SECTION_CATEGORY);
    }

    @SuppressWarnings("unchecked")
    public com.tormetra.android.api.ResponseSection<List<Facet>> getGenres() {
        return (com.tormetra.android.api.ResponseSection<List<Facet>>) mSections
                .get(SECTION_GENRE);
    }

    @SuppressWarnings("unchecked")
    public com.tormetra.android.api.ResponseSection<List<Facet>> getNeighborhoods() {
        return (com.tormetra.android.api.ResponseSection<List<Facet>>) mSections
                .get(SECTION_NEIGHBORHOOD);
    }

    @SuppressWarnings("unchecked")
    public com.tormetra.android.api.ResponseSection<List<Facet>> getDates() {
        return (com.tormetra.android.api.ResponseSection<List<Facet>>) mSections
                .get(SECTION_DATE);
    }

    @SuppressWarnings("unchecked")
    public com.tormetra.android.api.ResponseSection<List<Facet>> getVenues() {
        return (com.tormetra.android.api.ResponseSection<List<Facet>>) mSections
                .get(SECTION_VENUE);
    }

    @SuppressWarnings("unchecked")
    public com.tormetra.android.api.ResponseSection<List<Facet>> getBands() {
        return (com.tormetra.android.api.ResponseSection<List<Facet>>) mSections
                .get(SECTION_BAND);
    }

    @SuppressWarnings("unchecked")
    public com.tormetra.android.api.ResponseSection<List<Facet>> getCuisines() {
        return (com.tormetra.android.api.ResponseSection<List<Facet>>) mSections
                .get(SECTION_CUISINE);
    }

    @SuppressWarnings("unchecked")
    public com.tormetra.android.api.ResponseSection<List<Facet>> getFeatures() {
        return (com.tormetra.android.api.ResponseSection<List<Facet>>) mSections
                .get(SECTION_FEATURE);
    }

    @SuppressWarnings("unchecked")
    public com.tormetra.android.api.ResponseSection<List<Facet>> getCityStates() {
        return (com.tormetra.android.api.ResponseSection<List<Facet>>) mSections
                .get(SECTION_CITYSTATE);
    }
}
