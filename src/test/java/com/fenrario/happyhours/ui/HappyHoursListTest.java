/*
 * Drives the happy-hours list screen from launch and checks what a user would see. Each test
 * starts the activity with launchAt at a given position, against the test server, and reads the
 * result back through the adapter, the views and the action bar. The first test covers the rows
 * and the ads in order, the first row's fields, the featured card, the map button, the subtitle,
 * and the list ad that is revealed only once the list is idle. The other two tests cover an empty
 * answer (position 10, 10) and a server set to fail before launch.
 */
package com.fenrario.happyhours.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Parcelable;
import android.view.View;

import com.fenrario.happyhours.R;
import com.tormetra.android.data.model.HappyHour;
import com.tormetra.android.data.model.OasUrl;
import com.tormetra.android.data.model.Sharethrough;
import com.tormetra.android.data.model.YieldMo;
import com.tormetra.android.view.AdWebView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Launch and list.
 */
public class HappyHoursListTest extends AppTestCase {

    @Test
    public void listsTheHappyHoursNearTheFixForNowWithTheAdsBetween() throws Exception {
        // The time is sampled on both sides of the launch, so a quarter-hour boundary crossed
        // while launching still matches one of the two subtitles.
        String before = nextQuarterHour();
        HappyHoursActivity activity = launchAt(DENVER_LATITUDE, DENVER_LONGITUDE).get();
        String after = nextQuarterHour();

        List<Parcelable> items = adapter(activity).getItems();
        // There are eight entries. The OAS ad sits at index 2 and two other ad kinds sit at 6 and
        // 7, so the happy hour after the first ad is at index 3.
        assertEquals(8, items.size());
        assertEquals("Capitol Pub", ((HappyHour) items.get(0)).getName());
        assertEquals("Taco Tuesday Cantina", ((HappyHour) items.get(1)).getName());
        // This compares by OasUrl equality on its URL, not by instanceof as the later ads are.
        assertEquals(new OasUrl("http://localhost:8765/oas/list"), items.get(2));
        assertEquals("Union Station Tap", ((HappyHour) items.get(3)).getName());
        assertTrue(items.get(6) instanceof Sharethrough);
        assertTrue(items.get(7) instanceof YieldMo);

        // getChildAt(0) is the first attached row view, which is adapter row 0 only while the list
        // is still unscrolled.
        View row = list(activity).getChildAt(0);
        assertEquals("Capitol Pub", text(row, R.id.name));
        // The description puts the drink and the activity on separate lines, joined by a newline.
        assertEquals("Drink: $4 pints\nActivity: trivia", text(row, R.id.description));
        assertEquals("0.4 mile", text(row, R.id.distance));
        assertEquals("Ends at 11:59PM", text(row, R.id.end_time));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.featured_happy_hour_card).getVisibility());
        // The featured card shows the same place as the list's entry at index 3.
        assertEquals("Union Station Tap", text(activity.findViewById(R.id.fragment_happy_hours), R.id.featured_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab_map).getVisibility());

        String subtitle = activity.getSupportActionBar().getSubtitle().toString();
        // The actual subtitle is passed as the failure message, so a mismatch shows what was
        // displayed.
        assertTrue(subtitle, Arrays.asList("Today at " + before, "Today at " + after).contains(subtitle));

        // The list ad loads its URL and shows, once loaded, when the list is idle.
        list(activity).scrollToPosition(2);
        // Idling lets layout bind the holder at position 2; findViewHolderForAdapterPosition
        // returns null for an unbound position.
        idleFor(100);
        AdWebView ad = (AdWebView) list(activity).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.webview);
        assertEquals("http://localhost:8765/oas/list", shadowOf(ad).getLastLoadedUrl());
        // Reports the page as finished by calling the ad view's WebViewClient directly. The next
        // assertion shows that a loaded ad stays INVISIBLE while the list has not yet gone idle.
        shadowOf(ad).getWebViewClient().onPageFinished(ad, "http://localhost:8765/oas/list");
        assertEquals(View.INVISIBLE, ad.getVisibility());
        list(activity).smoothScrollBy(0, 10);
        // The long idle lets the smooth scroll run out, so the list becomes idle and the loaded ad
        // is made VISIBLE.
        idleFor(1000);
        assertEquals(View.VISIBLE, ad.getVisibility());
    }

    @Test
    public void showsTheNoResultsViewWhereNothingIsOpen() throws Exception {
        // Nothing is open at position 10, 10. The result is the no-results view rather than the
        // error view, and no map button.
        HappyHoursActivity activity = launchAt(10, 10).get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_results).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.error).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fab_map).getVisibility());
    }

    @Test
    public void showsTheErrorViewWhenTheServerFails() throws Exception {
        // The server is set to fail before the launch, so the very first search fails.
        server.setFailing(true);
        HappyHoursActivity activity = launchAt(DENVER_LATITUDE, DENVER_LONGITUDE).get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.error).getVisibility());
        // After the failure the adapter holds nothing at all. isShown also checks the view's
        // ancestors, so the map button counts as hidden if any parent is hidden.
        assertEquals(0, adapter(activity).getItemCount());
        assertFalse(activity.findViewById(R.id.fab_map).isShown());
    }


    /** The time the list asks for: now, rounded up to the next quarter hour. */
    private static String nextQuarterHour() {
        Calendar calendar = Calendar.getInstance();
        // Adds the minutes left to the next multiple of 15. At 10:14 this adds 1 and gives 10:15;
        // at exactly 10:15 it adds 15 and gives 10:30, so the result is always strictly later.
        calendar.add(Calendar.MINUTE, 15 - calendar.get(Calendar.MINUTE) % 15);
        // The h:mma pattern in the default locale gives strings like 10:15AM, in the same form as
        // the rows' "11:59PM".
        return new SimpleDateFormat("h:mma", Locale.getDefault()).format(calendar.getTime());
    }
}
