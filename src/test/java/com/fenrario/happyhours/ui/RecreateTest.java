/*
 * Recreates activities through ActivityController.recreate, as a configuration change does, and
 * checks what survives. The first test snapshots the list's items, filters and request count, then
 * checks after recreation that nothing was fetched again and that paging resumes at page 3. The
 * second recreates while page two is still loading and expects that page to be requested again.
 * The third checks that the details screen keeps its pager page and its panel state.
 */
package com.fenrario.happyhours.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.fenrario.happyhours.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * A screen recreated, as on rotation.
 */
public class RecreateTest extends AppTestCase {

    @Test
    public void theListKeepsItsRowsFiltersPageFeaturedAndAdsWithoutANewRequest() throws Exception {
        ActivityController<HappyHoursActivity> controller = launchAt(DENVER_LATITUDE, DENVER_LONGITUDE);
        // Scrolls in 40-pixel steps with short idles until the second search is made. The cap of
        // 200 steps stops the test from hanging if paging never starts.
        for (int i = 0; i < 200 && searchRequests() < 2; i++) {
            list(controller.get()).scrollBy(0, 40);
            idleFor(20);
        }
        // Waiting for the list here ensures page two's answer is in the snapshot.
        waitForList(controller.get());
        // The snapshot is copied into a separate list, so later changes to the adapter cannot
        // alter it.
        ArrayList<Object> items = new ArrayList<Object>(adapter(controller.get()).getItems());
        Bundle filters = fragment(controller).filtersToBundle();
        int requests = server.getRequests().size();

        controller.recreate();
        HappyHoursActivity activity = controller.get();
        // The idle gives the recreated screen time to send any search it would make, so the count
        // comparison below is meaningful.
        idleFor(1000);

        // An unchanged request count means the recreated list took its rows from saved state
        // rather than asking the server again.
        assertEquals(requests, server.getRequests().size());
        assertEquals(items, new ArrayList<Object>(adapter(activity).getItems()));
        // The filters are compared through toString, because Bundle does not define value
        // equality.
        assertEquals(filters.toString(), fragment(controller).filtersToBundle().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.featured_happy_hour_card).getVisibility());
        assertEquals("Union Station Tap", text(activity.findViewById(R.id.navigation_view), R.id.featured_name_1));
        // The OAS details URL for item hh-106 must also survive the recreation.
        assertEquals("http://localhost:8765/oas/details/hh-106", adapter(activity).getOasDetailsUrls().get("hh-106"));
        assertTrue(activity.getSupportActionBar().getSubtitle().toString().startsWith("Today at "));

        // Paging goes on from where it was.
        for (int i = 0; i < 200 && searchRequests() < 3; i++) {
            list(activity).scrollBy(0, 40);
            idleFor(20);
        }
        // Page 3 being requested shows that the page counter survived too; a restart would have
        // asked for page 1 or 2.
        assertTrue(lastRequest(), lastRequest().contains("/page:3/"));
    }

    @Test
    public void aListRecreatedWhileAPageLoadsLoadsItAgain() throws Exception {
        ActivityController<HappyHoursActivity> controller = launchAt(DENVER_LATITUDE, DENVER_LONGITUDE);
        // The featured card slides away on the first step down.
        list(controller.get()).scrollBy(0, 40);
        idleFor(1000);
        // The next page's load starts; its answer would be handled on the main looper, which
        // does not run before the recreation.
        SwipeRefreshLayout spinner = (SwipeRefreshLayout) controller.get().findViewById(R.id.swipe_refresh_layout);
        // Unlike the other loops, these steps do not idle. The main looper therefore never runs
        // the page's answer, and the load is still in flight when recreate happens.
        for (int i = 0; i < 200 && !spinner.isRefreshing(); i++) {
            list(controller.get()).scrollBy(0, 40);
        }
        assertTrue(spinner.isRefreshing());

        controller.recreate();
        final HappyHoursActivity activity = controller.get();
        // Fourteen items are the first page's eight plus six from page two, loaded anew by the
        // recreated screen.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter(activity).getItemCount() == 14;
            }
        });
        assertTrue(lastRequest(), lastRequest().contains("/page:2/"));
        waitForList(activity);
        // Opening the filters on the recreated list must still work once the reloaded page has
        // settled.
        openFilters(activity);
    }

    @Test
    public void theDetailsKeepTheirPageAndPanel() throws Exception {
        HappyHoursActivity list = launchAt(DENVER_LATITUDE, DENVER_LONGITUDE).get();
        list.findViewById(R.id.fab_map).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        ActivityController<HappyHourDetailsActivity> controller = Robolectric.buildActivity(HappyHourDetailsActivity.class, intent).setup();
        ((ViewPager) controller.get().findViewById(R.id.happy_hour_details_pager)).setCurrentItem(2);
        // The panel is settled before recreation, so its saved state is the collapsed state rather
        // than a slide in progress.
        settle(controller.get().findViewById(R.id.sliding_up_panel_layout));

        controller.recreate();
        SlidingUpPanelLayout panel = (SlidingUpPanelLayout) controller.get().findViewById(R.id.sliding_up_panel_layout);
        settle(panel);

        assertEquals(2, ((ViewPager) controller.get().findViewById(R.id.happy_hour_details_pager)).getCurrentItem());
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
        // Recreation must not finish the details screen, for example by treating the restored
        // state as invalid.
        assertFalse(controller.get().isFinishing());
    }

    private static HappyHoursFragment fragment(ActivityController<HappyHoursActivity> controller) {
        // The fragment is looked up through its container each time, because recreate replaces the
        // instance held before it.
        return (HappyHoursFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_happy_hours);
    }
}
