/*
 * Checks the list's reactions to scrolling. As the end nears, pages are fetched until one adds
 * nothing; a failed page shows a footer whose tap retries it. Scrolling down moves the toolbar,
 * the map button and the featured card away, and scrolling up brings them back. Pull to refresh
 * restarts at page one from a new position. Progress is measured by the server's search count and
 * the adapter's item count; scroll pairs each step with a short idle so listeners and answers can
 * run.
 */
package com.fenrario.happyhours.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.fenrario.happyhours.R;
import com.fenrario.happyhours.stub.HappyHoursLauncher;
import com.tormetra.android.data.model.HappyHour;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Paging and the scroll reactions, and pull to refresh.
 */
public class ScrollingTest extends AppTestCase {

    @Test
    public void loadsTheNextPageNearTheEndAndStopsAfterAnEmptyOne() throws Exception {
        HappyHoursActivity activity = launchAt(DENVER_LATITUDE, DENVER_LONGITUDE).get();

        // Two searches means the launch's page one plus page two.
        scrollUntilRequests(activity, 2);
        assertTrue(lastRequest(), lastRequest().contains("/page:2/"));
        // Page two brings the list from 8 to 14 items.
        assertEquals(14, adapter(activity).getItemCount());

        scrollUntilRequests(activity, 3);
        assertTrue(lastRequest(), lastRequest().contains("/page:3/"));
        // Twenty more steps bring no fourth search and no new items. A page that added nothing
        // ends paging.
        for (int i = 0; i < 20; i++) {
            scroll(activity, 40);
        }
        assertEquals(3, searchRequests());
        assertEquals(14, adapter(activity).getItemCount());
    }

    @Test
    public void aFailedPageShowsTheErrorFooterWhichRetriesIt() throws Exception {
        final HappyHoursActivity activity = launchAt(DENVER_LATITUDE, DENVER_LONGITUDE).get();
        // The server is set to fail only after launch, so page one is already loaded and only page
        // two fails.
        server.setFailing(true);

        scrollUntilRequests(activity, 2);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.error_footer).getVisibility() == View.VISIBLE;
            }
        });
        // Eight items are the first page's alone; the failed page added nothing.
        assertEquals(8, adapter(activity).getItemCount());

        server.setFailing(false);
        activity.findViewById(R.id.error_footer).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter(activity).getItemCount() == 14;
            }
        });
        assertTrue(lastRequest(), lastRequest().contains("/page:2/"));
        // The idle lets the footer's hiding run after the retried page arrives.
        idleFor(1000);
        assertEquals(View.GONE, activity.findViewById(R.id.error_footer).getVisibility());
    }

    @Test
    public void scrollingDownMovesTheBarsAwayAndUpBringsThemBack() throws Exception {
        HappyHoursActivity activity = launchAt(DENVER_LATITUDE, DENVER_LONGITUDE).get();
        View toolbar = activity.findViewById(R.id.action_bar);
        View fab = activity.findViewById(R.id.fab_map);
        View featured = activity.findViewById(R.id.featured_happy_hour_card);

        scroll(activity, 30);
        idleFor(1500);
        // After a 30-pixel step down and a long idle for the animations, the toolbar is moved up
        // by its own height. The map button is moved down by twice its height, and the featured
        // card is gone. Each check allows half a pixel.
        assertEquals(-toolbar.getHeight(), toolbar.getTranslationY(), 0.5);
        assertEquals(fab.getHeight() * 2, fab.getTranslationY(), 0.5);
        assertEquals(View.GONE, featured.getVisibility());

        scroll(activity, -30);
        idleFor(1500);
        assertEquals(0, toolbar.getTranslationY(), 0.5);
        assertEquals(0, fab.getTranslationY(), 0.5);
        assertEquals(View.VISIBLE, featured.getVisibility());
    }

    @Test
    public void pullToRefreshStartsAgainAtPageOneWithAFreshFix() throws Exception {
        final HappyHoursActivity activity = launchAt(DENVER_LATITUDE, DENVER_LONGITUDE).get();
        // Filters applied with the city left blank keep the search on the device's fix.
        openFilters(activity).getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return searchRequests() == 2;
            }
        });
        waitForList(activity);
        // Page two is loaded first, so the refresh has later pages to discard.
        scrollUntilRequests(activity, 3);
        waitForList(activity);

        // A different position is given before refreshing. The new search's coordinates then show
        // whether the refresh took a new reading.
        HappyHoursLauncher.giveFix(40.0150, -105.2705);
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout);
        // SwipeRefreshLayout keeps its listener in the private field mListener, read here by
        // reflection so onRefresh can be called as a pull would call it. If the support library
        // renames the field, getDeclaredField throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipeRefreshLayout)).onRefresh();
        // The wait ends once the first row is the happy hour expected at the new position, not
        // merely once the list is non-empty.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter(activity).getItemCount() > 0
                        && ((HappyHour) adapter(activity).getItems().get(0)).getName().equals("Pearl Street Pub");
            }
        });

        // Both lat and n_lat carry the new latitude, written as 40.015, and the search is back at
        // page 1.
        assertTrue(lastRequest(), lastRequest().contains("/page:1/") && lastRequest().contains("/lat:40.015/")
                && lastRequest().contains("/n_lat:40.015/"));
        // Eight items show the refresh replaced the earlier pages rather than appending to them.
        assertEquals(8, adapter(activity).getItemCount());
    }

    /** Scrolls the list, a step at a time, until the stand-in has had that many searches. */
    private void scrollUntilRequests(HappyHoursActivity activity, int requests) throws Exception {
        // The 200-step cap stops the loop if the wanted number of searches is never reached.
        // waitForList then lets the last answer land.
        for (int i = 0; i < 200 && searchRequests() < requests; i++) {
            scroll(activity, 40);
        }
        waitForList(activity);
    }

    private static void scroll(HappyHoursActivity activity, int dy) {
        RecyclerView list = list(activity);
        list.scrollBy(0, dy);
        // The short idle after each step lets the scroll listeners and any loaded page run on the
        // main looper.
        idleFor(20);
    }
}
