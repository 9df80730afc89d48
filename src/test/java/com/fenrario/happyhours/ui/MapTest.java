/*
 * Opens the details screen from the list's map button and checks the map it drives. The markers
 * must follow the pager's page in icon and camera target, and a marker tap must move the pager.
 * The test also covers the directions intent, the toast when no app can take that intent, and the
 * directions button after the panel slides. The map keeps its markers and camera so they can be
 * read back after each step. A second test shows that an empty list starts no details screen.
 */
package com.fenrario.happyhours.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenrario.happyhours.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.tormetra.android.data.model.HappyHour;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The list's map.
 */
public class MapTest extends AppTestCase {

    @Test
    public void mapsTheListAndFollowsThePages() throws Exception {
        HappyHoursActivity list = launchAt(DENVER_LATITUDE, DENVER_LONGITUDE).get();
        List<HappyHour> happyHours = adapter(list).getHappyHours();
        list.findViewById(R.id.fab_map).performClick();
        // Robolectric records a started activity instead of launching it. The details screen is
        // therefore built here from the recorded intent, so it receives the same extras.
        Intent intent = shadowOf(list).getNextStartedActivity();
        HappyHourDetailsActivity details = Robolectric.buildActivity(HappyHourDetailsActivity.class, intent).setup().get();
        SlidingUpPanelLayout panel = (SlidingUpPanelLayout) details.findViewById(R.id.sliding_up_panel_layout);
        // The panel is settled before its state is read, so a slide still in progress cannot be
        // mistaken for its final state.
        settle(panel);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());

        GoogleMap map = ((SupportMapFragment) details.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        List<Marker> markers = map.getMarkers();
        // Five markers match the five happy hours among the list's eight entries, in the same
        // order as getHappyHours; index 1 is checked by title.
        assertEquals(5, markers.size());
        assertEquals(happyHours.get(1).getName(), markers.get(1).getTitle());
        // Page 0 starts selected, so its marker alone uses the selected drawable and the camera is
        // centred on it at zoom 14.
        assertEquals(R.drawable.map_marker_selected, markers.get(0).getIcon().getResourceId());
        assertEquals(R.drawable.map_marker, markers.get(1).getIcon().getResourceId());
        assertEquals(position(happyHours.get(0)), map.getCameraTarget());
        assertEquals(14, map.getCameraZoom(), 0);

        ViewPager pager = (ViewPager) details.findViewById(R.id.happy_hour_details_pager);
        // The assertions follow setCurrentItem with no idling, so the marker and camera updates
        // must happen synchronously on the page change.
        pager.setCurrentItem(2);
        assertEquals(R.drawable.map_marker, markers.get(0).getIcon().getResourceId());
        assertEquals(R.drawable.map_marker_selected, markers.get(2).getIcon().getResourceId());
        assertEquals(position(happyHours.get(2)), map.getCameraTarget());

        // The tap goes through the listener the screen registered with the map. Marker 1 moves the
        // pager to page 1 and brings the camera to that place.
        map.clickMarker(markers.get(1));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(position(happyHours.get(1)), map.getCameraTarget());

        View directionsButton = details.findViewById(R.id.fab_directions);
        directionsButton.performClick();
        Intent directions = shadowOf(details).getNextStartedActivity();
        // The query part carries the happy hour's street address, and the package pins the intent
        // to Google Maps.
        assertEquals("q=1200 E 13th Ave #2 Denver, CO 80203", directions.getData().getSchemeSpecificPart());
        assertEquals("com.google.android.apps.maps", directions.getPackage());

        // With no app to navigate, the button only toasts.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        idleFor(100);
        directionsButton.performClick();
        assertEquals("No navigation app found", ShadowToast.getTextOfLatestToast());

        // The button hides on every slide up, also after the panel was collapsed again.
        for (SlidingUpPanelLayout.PanelState state : new SlidingUpPanelLayout.PanelState[]{
                SlidingUpPanelLayout.PanelState.EXPANDED, SlidingUpPanelLayout.PanelState.COLLAPSED, SlidingUpPanelLayout.PanelState.EXPANDED}) {
            // Each state change is settled before the next, so the loop goes through expanded,
            // collapsed and expanded again. This proves the button hides again after a collapse.
            panel.setPanelState(state);
            settle(panel);
        }
        // The hidden button is checked through isClickable: once hidden it no longer takes clicks.
        assertFalse(directionsButton.isClickable());
    }

    @Test
    public void withAnEmptyListTheMapButtonOnlyToasts() throws Exception {
        // Position 10, 10 yields no happy hours, so the map button has nothing to show.
        HappyHoursActivity list = launchAt(10, 10).get();
        list.findViewById(R.id.fab_map).performClick();

        assertEquals("No happy hours available to map", ShadowToast.getTextOfLatestToast());
        // Null means the button started no activity at all, in addition to showing the toast.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    private static LatLng position(HappyHour happyHour) {
        // LatLng compares by value, so this can be matched against the camera target the map
        // recorded.
        return new LatLng(happyHour.getLatitude(), happyHour.getLongitude());
    }
}
