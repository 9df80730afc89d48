/*
 * Tests the list screen's navigation drawer. The first test checks the three featured names and
 * the sponsorship ad in the drawer header. It then opens the drawer from the home item and closes
 * it with back without ending the activity. It taps the second featured entry and checks the
 * details intent it starts. The second test picks the Favorites entry with the drawer open and
 * checks that the screen starts only once the drawer has closed. settle runs each drawer slide to
 * its end, since no frames are drawn to drive it.
 */
package com.fenrario.happyhours.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.fenrario.happyhours.R;
import com.tormetra.android.data.model.HappyHour;
import com.tormetra.android.view.AdWebView;

import org.junit.Test;

import java.util.List;

/**
 * The navigation drawer.
 */
public class DrawerTest extends AppTestCase {

    @Test
    public void showsTheFeaturedAndTheSponsorshipAndOpensAndClosesAsAsked() throws Exception {
        HappyHoursActivity activity = launchAt(DENVER_LATITUDE, DENVER_LONGITUDE).get();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        View navigation = activity.findViewById(R.id.navigation_view);

        // The three featured entries must appear in this order, matching the order of the featured
        // list passed to details below.
        assertEquals("Union Station Tap", text(navigation, R.id.featured_name_1));
        assertEquals("Mile High Spirits", text(navigation, R.id.featured_name_2));
        assertEquals("Pearl Street Pub", text(navigation, R.id.featured_name_3));
        assertEquals("http://localhost:8765/oas/sponsorship",
                shadowOf((AdWebView) navigation.findViewById(R.id.webview)).getLastLoadedUrl());

        // The home item toggles the drawer; it reports it is open only once settle has run the
        // slide.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // Back with the drawer open must close the drawer and leave the activity running.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        // The second featured entry matches index 1 below, since the index counts from zero.
        navigation.findViewById(R.id.featured_happy_hour_2).performClick();
        // Lets the work the click posts run before the started intent is read.
        idleFor(100);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(HappyHourDetailsActivity.class.getName(), details.getComponent().getClassName());
        // All three featured happy hours travel as one parcelable list under HappyHour.TAG, with
        // the index choosing which one opens.
        List<HappyHour> featured = details.getParcelableArrayListExtra(HappyHour.TAG);
        assertEquals(3, featured.size());
        assertEquals(1, details.getIntExtra("index", -1));
    }

    @Test
    public void itsEntriesSwitchScreensOnceItHasClosed() throws Exception {
        HappyHoursActivity activity = launchAt(DENVER_LATITUDE, DENVER_LONGITUDE).get();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        NavigationView navigation = (NavigationView) activity.findViewById(R.id.navigation_view);
        // The drawer is opened in code and settled, so the entry is chosen with it fully open.
        drawer.openDrawer(GravityCompat.START);
        settle(drawer);

        // Acts as a tap on the Favorites entry of the drawer's menu.
        navigation.getMenu().performIdentifierAction(R.id.drawer_favorites, 0);
        // Nothing starts while the drawer is still open; the switch waits for it to close.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Settling lets the close finish, after which the favorites screen has started.
        settle(drawer);

        Intent favorites = shadowOf(activity).getNextStartedActivity();
        assertEquals(FavoritesActivity.class.getName(), favorites.getComponent().getClassName());
        // The favorites screen gets the same sponsorship URL the drawer loaded, as a parcelable
        // extra.
        assertEquals("http://localhost:8765/oas/sponsorship", favorites.getParcelableExtra("sponsorship").toString());
    }
}
