/*
 * Drives the details screen the way a user reaches it. openDetails launches the list at a Denver
 * fix, taps a row, and builds the details activity from the intent the tap recorded. It then waits
 * until the vote text has loaded. page resolves the view shown through the pager's adapter, and
 * every test reads and clicks through it. The tests cover the shown fields, the small map, the
 * dial and browse intents, the vote tally and its failure text, the favorites file, and the share
 * and report menu items.
 */
package com.fenrario.happyhours.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.fenrario.happyhours.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.tormetra.android.view.AdWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A happy hour's details page, its votes, favorite star, share and report.
 */
public class DetailsTest extends AppTestCase {

    /** Opens the details from the list row at that adapter position, its page settled. */
    HappyHourDetailsActivity openDetails(int position) throws Exception {
        // launchAt returns only after the first page has loaded, so the row at the asked position
        // can exist.
        HappyHoursActivity list = launchAt(DENVER_LATITUDE, DENVER_LONGITUDE).get();
        // findViewHolderForAdapterPosition returns null for a row not laid out, so the list is
        // scrolled there and the looper idled before the row is looked up.
        list(list).scrollToPosition(position);
        idleFor(100);
        // The click only records the started intent; it is read back with getNextStartedActivity
        // and the details activity is built from it by hand.
        list(list).findViewHolderForAdapterPosition(position).itemView.performClick();
        idleFor(100);
        Intent intent = shadowOf(list).getNextStartedActivity();
        final HappyHourDetailsActivity details = Robolectric.buildActivity(HappyHourDetailsActivity.class, intent).setup().get();
        // Votes load after setup, so a non-empty vote text marks the page as ready for the
        // assertions.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(page(details), R.id.voting_text).length() > 0;
            }
        });
        return details;
    }

    /**
     * The page shown is the pager adapter's item at the current index, which the code casts
     * straight to HappyHourDetailsView.
     */
    static HappyHourDetailsView page(HappyHourDetailsActivity details) {
        ViewPager pager = (ViewPager) details.findViewById(R.id.happy_hour_details_pager);
        return ((HappyHourDetailsPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /**
     * Polls for an exact match of the whole vote text, both lines included.
     */
    private static void waitForVotes(final HappyHourDetailsActivity details, final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(page(details), R.id.voting_text).equals(text);
            }
        });
    }


    @Test
    public void showsTheTappedHappyHourAndItsActions() throws Exception {
        HappyHourDetailsActivity details = openDetails(3);
        ViewPager pager = (ViewPager) details.findViewById(R.id.happy_hour_details_pager);
        // Adapter position 3 opens page 2 of 5, so the pager's pages do not map one-to-one to the
        // list's rows.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(5, pager.getAdapter().getCount());

        HappyHourDetailsView page = page(details);
        assertEquals("Union Station Tap", text(page, R.id.name));
        assertEquals("Drink: $5 drafts\nFood: half-price pretzels", text(page, R.id.description));
        assertEquals("Mon-Sun     Ends at 11:59PM", text(page, R.id.end_time));
        assertEquals("1.1 miles", text(page, R.id.distance));
        assertEquals("1701 Wynkoop St\nDenver, CO 80202", text(page, R.id.address));
        assertEquals("303-555-0101", text(page, R.id.phone));
        assertEquals("http://localhost:8765/venue/101", text(page, R.id.website));
        assertEquals("A railway hall turned bar.", text(page, R.id.company_description));
        assertEquals("Union Station Tap", text(details.findViewById(R.id.sliding_panel), R.id.sliding_panel_name));
        // The details ad is loaded from a URL that ends in the venue's unique id, the same id the
        // favorites and report checks use.
        assertEquals("http://localhost:8765/oas/details/hh-101",
                shadowOf((AdWebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        // No image: the small map, centred on the venue, shows instead.
        assertEquals(View.GONE, page.findViewById(R.id.image).getVisibility());
        // A one-slot array lets the anonymous callback hand the map out; it is read right after
        // getMapAsync, so the check relies on the callback having already run.
        final GoogleMap[] map = new GoogleMap[1];
        ((MapView) page.findViewById(R.id.map_details)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        assertEquals(new LatLng(39.7530, -105.0002), map[0].getCameraTarget());
        assertEquals(1, map[0].getMarkers().size());

        // A phone tap must start a dial intent whose data is the shown number behind a tel:
        // scheme.
        page.findViewById(R.id.phone).performClick();
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:303-555-0101", dial.getDataString());

        // Per the base class, ButterKnife re-enables clicks only on the next loop, so without this
        // idle the next performClick would be dropped.
        idleFor(100);
        page.findViewById(R.id.website).performClick();
        Intent browse = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://localhost:8765/venue/101", browse.getDataString());

        idleFor(100);
        // The address tap drives the sliding panel; settle runs its scroll since no frames are
        // drawn, and the panel must end collapsed.
        page.findViewById(R.id.address).performClick();
        SlidingUpPanelLayout panel = (SlidingUpPanelLayout) details.findViewById(R.id.sliding_up_panel_layout);
        settle(panel);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
    }

    @Test
    public void showsTheTallyAndSavesAVote() throws Exception {
        final HappyHourDetailsActivity details = openDetails(3);
        // 66% of 3 votes means 2 likes, since 2/3 is 66.7 and the shown percentage is cut, not
        // rounded. One more like makes 3 of 4, which is the 75% awaited below.
        assertEquals("66% like it (3 votes)\nWhat are you waiting for? Vote now!", text(page(details), R.id.voting_text));

        page(details).findViewById(R.id.thumb_up_button).performClick();
        waitForVotes(details, "75% like it (4 votes)\nThanks for voting!");
    }

    @Test
    public void theVoteMessageFollowsTheCountAndTheServer() throws Exception {
        // Row 0 has no votes yet, so the tally line invites the first vote.
        final HappyHourDetailsActivity details = openDetails(0);
        assertEquals("Be the first to vote!\nWhat are you waiting for? Vote now!", text(page(details), R.id.voting_text));

        page(details).findViewById(R.id.thumb_down_button).performClick();
        // A single thumb-down gives 0 likes of 1, so 0%, with the singular "vote".
        waitForVotes(details, "0% like it (1 vote)\nThanks for voting!");

        // With the server failing, the next vote replaces the whole text with the outage message.
        server.setFailing(true);
        page(details).findViewById(R.id.thumb_up_button).performClick();
        waitForVotes(details, "Voting is down, check back soon!");
    }

    @Test
    public void theStarAddsAndRemovesTheFavorite() throws Exception {
        final HappyHourDetailsActivity details = openDetails(3);
        final ImageView star = (ImageView) page(details).findViewById(R.id.fab);
        // The same favorites.json the app writes; the base class clears the static cache, so each
        // test starts from this file alone.
        final File favorites = new File(RuntimeEnvironment.getApplication().getFilesDir(), "favorites.json");

        // The star's drawable switching to the filled resource marks the save as done, and only
        // then is the file read.
        star.performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.ic_star_white_24dp;
            }
        });
        String saved = new String(Files.readAllBytes(favorites.toPath()), StandardCharsets.UTF_8);
        // The file's content is the assertion message, so a failure prints what was actually
        // saved.
        assertTrue(saved, saved.contains("\"uniqueId\":\"hh-101\"") && saved.contains("\"id\":101"));

        // Lets ButterKnife re-enable clicks so the second tap on the star is not dropped.
        idleFor(100);
        star.performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.ic_star_outline_white_24dp;
            }
        });
        // After removal the file holds an empty JSON array, not a missing file.
        assertEquals("[]", new String(Files.readAllBytes(favorites.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void sharesTheVenueAndReportsAnInaccuracy() throws Exception {
        final HappyHourDetailsActivity details = openDetails(3);

        // Menu items are fed straight to onOptionsItemSelected, which returns true when it handles
        // them.
        assertTrue(details.onOptionsItemSelected(new RoboMenuItem(R.id.options_share)));
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent under EXTRA_INTENT, whose subject and text carry
        // the venue's name and address.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Check out this happy hour at Union Station Tap", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("1701 Wynkoop St\nDenver, CO 80202"));

        // The thank-you toast appears at once, while the report reaches the server later, hence
        // the poll on its inaccuracy list.
        assertTrue(details.onOptionsItemSelected(new RoboMenuItem(R.id.options_report)));
        assertEquals("Thanks! We're on it.", ShadowToast.getTextOfLatestToast());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.getInaccuracies().size() == 1;
            }
        });
        // Each report the server records starts with the venue's unique id and a space.
        assertTrue(server.getInaccuracies().get(0).startsWith("hh-101 "));
        // Reporting starts no activity.
        assertNull(shadowOf(details).getNextStartedActivity());

        // A report the server fails leaves the page as it is: nothing reaches the thread's
        // uncaught exception handler, which on a device ends the app.
        final List<Throwable> crashes = new ArrayList<>();
        // A collecting handler catches any exception the failed report would throw on this thread;
        // it is reset to null before the final check.
        Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                crashes.add(e);
            }
        });
        // From here every request fails, including the report sent next.
        server.setFailing(true);
        // The request count is taken before the report, so the wait ends once the failed report
        // has at least reached the server.
        final int requests = server.getRequests().size();
        assertTrue(details.onOptionsItemSelected(new RoboMenuItem(R.id.options_report)));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.getRequests().size() > requests;
            }
        });
        // The page still shows the same venue after the failure.
        assertEquals("Union Station Tap", text(page(details), R.id.name));
        Thread.currentThread().setUncaughtExceptionHandler(null);
        assertEquals(Collections.emptyList(), crashes);
    }
}
