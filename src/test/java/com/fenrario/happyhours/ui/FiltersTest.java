/*
 * Checks the list's filter dialog end to end against the stub server. The first test sets city,
 * day, time and two neighborhoods through the dialog and its nested time and neighborhood dialogs.
 * It checks the search path sent, the rows shown and the subtitle, then reopens the dialog to see
 * the applied values and clears day and time. The other tests check that the filter item is
 * ignored while a page loads, and that the dialog still opens when the first load failed.
 */
package com.fenrario.happyhours.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenrario.happyhours.R;
import com.tormetra.android.data.model.HappyHour;
import com.tormetra.android.data.model.OasUrl;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * The filter dialog.
 */
public class FiltersTest extends AppTestCase {

    @Test
    public void appliesCityDayTimeAndNeighborhoodsAndShowsThemAgain() throws Exception {
        final HappyHoursActivity activity = launchAt(DENVER_LATITUDE, DENVER_LONGITUDE).get();

        // openFilters asserts the menu click was handled and returns the latest dialog, which is
        // the filter dialog here.
        MaterialDialog dialog = openFilters(activity);
        View filters = dialog.getCustomView();
        ((TextView) filters.findViewById(R.id.cities)).setText("Seattle, WA");
        ((Spinner) filters.findViewById(R.id.days)).setSelection(1);
        // The time field opens a TimePickerDialog, read as the latest dialog shown.
        filters.findViewById(R.id.time).performClick();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 17:00 must read "5:00PM" in the field once the positive button is clicked and posted
        // work has run.
        timePicker.updateTime(17, 0);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks already due on the main looper without moving its clock on.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5:00PM", ((TextView) filters.findViewById(R.id.time)).getText().toString());

        // The neighborhoods load from the server for the chosen city, so the test waits until the
        // list has an adapter.
        filters.findViewById(R.id.neighborhoods).performClick();
        final MaterialDialog neighborhoodsDialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        final ListView neighborhoods = (ListView) neighborhoodsDialog.getCustomView().findViewById(R.id.neighborhoods_list_view);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return neighborhoods.getAdapter() != null;
            }
        });
        // The first order is the one the server gives; sort option 1 then puts the names in
        // alphabetical order.
        assertEquals(Arrays.asList("Belltown", "Capitol Hill", "Ballard"), names(neighborhoods));
        ((Spinner) neighborhoodsDialog.getCustomView().findViewById(R.id.neighborhoods_sort_spinner)).setSelection(1);
        idleFor(100);
        assertEquals(Arrays.asList("Ballard", "Belltown", "Capitol Hill"), names(neighborhoods));
        // After sorting, positions 1 and 2 are Belltown and Capitol Hill, which the field shows
        // joined by a comma.
        neighborhoods.setItemChecked(1, true);
        neighborhoods.setItemChecked(2, true);
        neighborhoodsDialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Belltown, Capitol Hill", ((TextView) filters.findViewById(R.id.neighborhoods)).getText().toString());

        // Applying starts a new search; the wait needs at least two search requests and the
        // spinner stopped.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return searchRequests() >= 2 && !((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout)).isRefreshing();
            }
        });
        // After the facets, the first page and the neighborhoods; a short list may go on to page 2.
        String filtered = server.getRequests().get(3);
        // The filtered request carries page 1, the chosen city's coordinates, day mon and time
        // 17:00, and ends with the checked neighborhoods' ids joined by a comma.
        assertTrue(filtered, filtered.contains("/page:1/") && filtered.contains("/lat:47.6062/lng:-122.3321/")
                && filtered.contains("/day:mon/time:17:00/") && filtered.endsWith("/neighborhood:9,7"));
        List<Object> shown = new ArrayList<>();
        // Happy hours show by name and other rows by class name, so the ad rows after the results
        // are checked by type.
        for (Object item : adapter(activity).getItems()) {
            shown.add(item instanceof HappyHour ? ((HappyHour) item).getName() : item.getClass().getSimpleName());
        }
        // Pike Hill Saloon's happy hour runs on weekdays from 3 to 6.
        assertEquals(Arrays.asList("Belltown Oyster Bar", "Pike Hill Saloon", OasUrl.class.getSimpleName(), "YieldMo"), shown);
        // The subtitle says "Today" when the real clock's weekday prints as "Mon", else "Monday";
        // a run on a Monday expects "Today at 5:00PM".
        String monday = new SimpleDateFormat("EEE", Locale.getDefault()).format(new Date()).equals("Mon") ? "Today" : "Monday";
        assertEquals(monday + " at 5:00PM", activity.getSupportActionBar().getSubtitle().toString());

        // The dialog shows the applied day and time again.
        dialog = openFilters(activity);
        filters = dialog.getCustomView();
        // Reopening shows the applied Monday and 5:00PM, with the time's clear button visible.
        assertEquals("Monday", ((Spinner) filters.findViewById(R.id.days)).getSelectedItem());
        assertEquals("5:00PM", ((TextView) filters.findViewById(R.id.time)).getText().toString());
        assertEquals(View.VISIBLE, filters.findViewById(R.id.time_clear).getVisibility());
        assertEquals("Belltown, Capitol Hill", ((TextView) filters.findViewById(R.id.neighborhoods)).getText().toString());

        // The clear buttons go back to today and now.
        filters.findViewById(R.id.time_clear).performClick();
        // Both clears, then apply, must send a search for today at the current time.
        filters.findViewById(R.id.days_clear).performClick();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Today's short day name, lowercased, matches the day segment in the path, as "mon" did
        // above.
        final String today = new SimpleDateFormat("EEE", Locale.getDefault()).format(new Date()).toLowerCase();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls the last request until it is a page-1 search for today.
                return lastRequest().contains("/page:1/") && lastRequest().contains("/day:" + today + "/");
            }
        });
    }

    @Test
    public void theFilterItemDoesNothingWhileALoadRuns() throws Exception {
        HappyHoursActivity activity = launchAt(DENVER_LATITUDE, DENVER_LONGITUDE).get();
        // The latest dialog is kept so the test can prove the menu click opened no new one.
        Dialog before = ShadowDialog.getLatestDialog();

        // Scrolling near the end starts the next page's load; its answer would be handled on the
        // main looper, which does not run here.
        SwipeRefreshLayout spinner = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout);
        // Scrolls 40 px at a time, up to 200 times, until the next page's load turns the spinner
        // on.
        for (int i = 0; i < 200 && !spinner.isRefreshing(); i++) {
            list(activity).scrollBy(0, 40);
        }
        assertTrue(spinner.isRefreshing());
        // clickMenuItem returns false when the item is not handled, as it must be during a load.
        assertFalse(shadowOf(activity).clickMenuItem(R.id.options_filter));
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theDialogOpensWhenTheCitiesFailedToLoad() throws Exception {
        // A failing server makes the first load fail, so the list shows its error view.
        server.setFailing(true);
        HappyHoursActivity activity = launchAt(DENVER_LATITUDE, DENVER_LONGITUDE).get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error).getVisibility());

        MaterialDialog dialog = openFilters(activity);
        // No cities were loaded, so the dialog opens with an empty city field.
        assertEquals("", ((TextView) dialog.getCustomView().findViewById(R.id.cities)).getText().toString());
    }

    /**
     * Collects each adapter item's toString in order, as the dialog lists them.
     */
    private static List<String> names(ListView listView) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            names.add(listView.getAdapter().getItem(i).toString());
        }
        return names;
    }
}
