package com.fenrario.happyhours.ui;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;

/**
 * A custom {@code Activity} to show the search result of happy hours.
 */
public class HappyHoursSearchActivity extends HappyHoursActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first, so the screen view is tracked before the query is saved.
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        // Only searches are saved as recent suggestions. The authority string and mode 1 must
        // match how SearchSuggestionsProvider is declared and set up.
        if (Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
            final String query = intent.getStringExtra(SearchManager.QUERY);
            final SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this,
                    "com.fenrario.happyhours.provider.SearchSuggestionsProvider", 1);
            suggestions.saveRecentQuery(query, null);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Override transition so that we don't see the default one
        overridePendingTransition(0, 0);
    }
}
