/*
 * Content provider that records recent search queries as suggestions; the constructor passes its
 * AUTHORITY and query-only MODE to setupSuggestions.
 */
package com.fenrario.happyhours.provider;

import android.content.SearchRecentSuggestionsProvider;

public class SearchSuggestionsProvider extends SearchRecentSuggestionsProvider {
    // suggestions authority
    public final static String AUTHORITY = "com.fenrario.happyhours.provider.SearchSuggestionsProvider";

    // suggestions mode
    public final static int MODE = DATABASE_MODE_QUERIES;

    public SearchSuggestionsProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }
}
