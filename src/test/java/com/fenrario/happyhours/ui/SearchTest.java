/*
 * Follows a keyword search from the list screen. A submitted query makes the list start a search
 * intent that carries its filters, and the test builds HappyHoursSearchActivity from that intent.
 * It then checks the title, the keyword in the request, the results, the query saved to the
 * suggestions provider, and Up leading back to the list.
 */
package com.fenrario.happyhours.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;

import com.fenrario.happyhours.provider.SearchSuggestionsProvider;
import com.tormetra.android.data.model.HappyHour;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.concurrent.Callable;

/**
 * Keyword search from the list's toolbar.
 */
public class SearchTest extends AppTestCase {

    @Test
    public void searchesWithTheListsFiltersSavesTheQueryAndGoesUp() throws Exception {
        HappyHoursActivity list = launchAt(DENVER_LATITUDE, DENVER_LONGITUDE).get();

        // What the search view does with a submitted query.
        list.startActivity(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "taco"));
        // The recorded intent is the one the list itself started. It now carries a FILTERS bundle
        // holding the list's latitude and its three cities.
        Intent search = shadowOf(list).getNextStartedActivity();
        Bundle filters = search.getBundleExtra("FILTERS");
        assertEquals(DENVER_LATITUDE, filters.getDouble("LATITUDE"), 0);
        assertEquals(3, filters.getStringArray("CITIES").length);

        // The recorded intent is pointed at the search screen, so that screen is built with
        // exactly the extras the list attached.
        search.setClass(RuntimeEnvironment.getApplication(), HappyHoursSearchActivity.class);
        final HappyHoursSearchActivity activity = Robolectric.buildActivity(HappyHoursSearchActivity.class, search).setup().get();
        waitForList(activity);

        assertEquals("taco", activity.getSupportActionBar().getTitle());
        assertTrue(lastRequest(), lastRequest().contains("/keyword:taco/"));
        // Two results for the keyword, with the taco place first.
        assertEquals(2, adapter(activity).getItemCount());
        assertEquals("Taco Tuesday Cantina", ((HappyHour) adapter(activity).getItems().get(0)).getName());

        final Uri suggestions = Uri.parse("content://" + SearchSuggestionsProvider.AUTHORITY + "/suggestions");
        // The query reaches the suggestions provider only after some delay, so the provider is
        // polled until the newest row holds it.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Cursor cursor = activity.getContentResolver().query(suggestions, null, null, null, null);
                try {
                    // moveToFirst is false on an empty cursor, so the poll keeps waiting until a
                    // row exists. The cursor is closed on every attempt.
                    return cursor.moveToFirst() && cursor.getString(cursor.getColumnIndex("query")).equals("taco");
                } finally {
                    cursor.close();
                }
            }
        });

        // Up goes to the manifest's parent (the host here does not carry the navigation out).
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        // The parent is resolved from the manifest, because the Up handling here only reports true
        // and performs no navigation.
        assertEquals(HappyHoursActivity.class.getName(),
                NavUtils.getParentActivityIntent(activity).getComponent().getClassName());
    }
}
