/*
 * Covers the case where the app has no usable position fix and the user picks a city instead. One
 * test turns GPS off and checks the picker's cities, then picks the first one and checks the
 * search that follows. The other gives a ten-minute-old fix and advances the main looper a second
 * at a time. It checks that the picker appears only after at least thirty seconds of looper time,
 * with no search sent before then.
 */
package com.fenrario.happyhours.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tormetra.android.data.model.HappyHour;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * With no fix, the user picks a city.
 */
public class CityPickerTest extends AppTestCase {

    @Test
    public void withLocationServicesOffListsThePickedCity() throws Exception {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // With the GPS provider disabled the launcher gets no fix, so it is the city picker, not a
        // search, that the test expects after setup.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        HappyHoursActivity activity = Robolectric.buildActivity(HappyHoursActivity.class).setup().get();
        waitForList(activity);

        // The picker is read as the latest dialog shown, so any other dialog opened during setup
        // would break the cast or the checks below.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView cities = dialog.getListView();
        List<Object> shown = new ArrayList<>();
        // Each city is compared by its toString, so the expected list holds labels in exactly the
        // order the dialog's adapter gives them.
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            shown.add(cities.getAdapter().getItem(i).toString());
        }
        assertEquals(Arrays.asList("Boulder, CO", "Denver, CO", "Seattle, WA"), shown);
        // Position 0 is the first city of the list checked above.
        shadowOf(cities).performItemClick(0);
        final HappyHoursAdapter adapter = adapter(activity);
        // The search for the picked city finishes off the test thread, so the test polls until the
        // adapter holds at least one row before reading it.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getItemCount() > 0;
            }
        });

        assertEquals("Pearl Street Pub", ((HappyHour) adapter(activity).getItems().get(0)).getName());
        // No fix: the request carries no device position, and no distance is shown.
        assertFalse(lastRequest().contains("n_lat"));
        assertEquals(null, ((HappyHour) adapter(activity).getItems().get(0)).getReadableDistance());
    }

    @Test
    public void aStaleFixCountsAsNoneAndThePickerShowsAfterTheTimeout() throws Exception {
        Location stale = new Location(LocationManager.GPS_PROVIDER);
        stale.setLatitude(DENVER_LATITUDE);
        stale.setLongitude(DENVER_LONGITUDE);
        // The fix is stamped ten minutes before the real clock's now, old enough that the app must
        // ignore it.
        stale.setTime(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(10));
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(stale);
        // Uptime is read before setup so the check below measures only the looper time spent
        // waiting for the picker.
        long start = SystemClock.uptimeMillis();
        Robolectric.buildActivity(HappyHoursActivity.class).setup();
        // Each pass sleeps 20 ms of real time and moves the main looper clock on by one second.
        // The loop stops once any dialog exists, so 100 passes allow up to 100 seconds of looper
        // time.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(20);
            idleFor(1000);
        }

        assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        // At least 30000 ms must have passed, so the picker waits out its timeout rather than
        // appearing as soon as the fix is judged stale.
        assertTrue(SystemClock.uptimeMillis() - start >= 30000);
        // searchRequests counts only happy-hour page requests, so zero here means the stale fix
        // never led to a search.
        assertEquals(0, searchRequests());
    }
}
