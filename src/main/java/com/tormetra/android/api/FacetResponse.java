/*
 * Exposes the facet lists of a facet search reply by section name. FacetResponseDeserializer
 * builds it from the JSON, putting one List<Facet> section per server section name into the map
 * inherited from Response. Each getter then looks up one fixed name and casts the entry back.
 * Check isOk() first, since error replies carry no map.
 */
package com.tormetra.android.api;

import java.util.List;
import java.util.Map;

public class FacetResponse extends Response<Facet> {
    /**
     * Keys must equal the section name strings the server sends, because the deserializer stores
     * each section under its raw name. A key absent from the reply makes its getter return null.
     */
    private static final String SECTION_CATEGORY = "eventcategory", SECTION_GENRE = "genre",
            SECTION_NEIGHBORHOOD = "region", SECTION_DATE = "eventdates", SECTION_VENUE = "venue",
            SECTION_BAND = "bandname", SECTION_CUISINE = "cuisine", SECTION_FEATURE = "features",
            SECTION_CITYSTATE = "citystate";

    FacetResponse(Response.Status status,
                  Map<String, ResponseSection<?>> sections) {
        super(status, sections);
    }

    /**
     * Used for error replies; the section map stays null, so no getter may be called on such an
     * object.
     */
    FacetResponse(Response.Status status) {
        this(status, null);
    }

    /**
     * The cast is unchecked but holds, since every section the deserializer stores wraps a
     * List<Facet>.
     */
    @SuppressWarnings("unchecked")
    public ResponseSection<List<Facet>> getCategories() {
        return (ResponseSection<List<Facet>>) mSections
                .get(SECTION_CATEGORY);
    }

    @SuppressWarnings("unchecked")
    public ResponseSection<List<Facet>> getGenres() {
        return (ResponseSection<List<Facet>>) mSections
                .get(SECTION_GENRE);
    }

    @SuppressWarnings("unchecked")
    public ResponseSection<List<Facet>> getNeighborhoods() {
        return (ResponseSection<List<Facet>>) mSections
                .get(SECTION_NEIGHBORHOOD);
    }

    @SuppressWarnings("unchecked")
    public ResponseSection<List<Facet>> getDates() {
        return (ResponseSection<List<Facet>>) mSections
                .get(SECTION_DATE);
    }

    @SuppressWarnings("unchecked")
    public ResponseSection<List<Facet>> getVenues() {
        return (ResponseSection<List<Facet>>) mSections
                .get(SECTION_VENUE);
    }

    @SuppressWarnings("unchecked")
    public ResponseSection<List<Facet>> getBands() {
        return (ResponseSection<List<Facet>>) mSections
                .get(SECTION_BAND);
    }

    @SuppressWarnings("unchecked")
    public ResponseSection<List<Facet>> getCuisines() {
        return (ResponseSection<List<Facet>>) mSections
                .get(SECTION_CUISINE);
    }

    @SuppressWarnings("unchecked")
    public ResponseSection<List<Facet>> getFeatures() {
        return (ResponseSection<List<Facet>>) mSections
                .get(SECTION_FEATURE);
    }

    @SuppressWarnings("unchecked")
    public ResponseSection<List<Facet>> getCityStates() {
        return (ResponseSection<List<Facet>>) mSections
                .get(SECTION_CITYSTATE);
    }
}
