/*
 * Checks the favorites screen against a favorites.json written before it opens, in the shape the
 * app saves. The tests cover the listed rows, deleting one row by swipe, deleting all from the
 * menu, undo after each, and the empty state. The swipe calls the fragment's touch-helper callback
 * directly instead of faking a gesture. While waiting for the undo snackbar, the main looper runs
 * one task at a time with its clock held, so the snackbar is not dismissed before Undo is tapped.
 * Saves and restores reach the file off the test thread, so file checks poll.
 */
package com.fenrario.happyhours.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenrario.happyhours.R;
import com.tormetra.android.data.model.HappyHour;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.concurrent.Callable;

/**
 * The favorites screen.
 */
public class FavoritesTest extends AppTestCase {

    /**
     * Points at the file the app keeps its favorites in, inside the application's files folder.
     */
    private final File mFile = new File(RuntimeEnvironment.getApplication().getFilesDir(), "favorites.json");

    /** Writes favorites.json as the app's FavoritesManager does. */
    private void saveFavorites(HappyHour... happyHours) throws Exception {
        // The TreeSet orders the items by HappyHour's own ordering and drops equal ones, so the
        // argument order does not set the order saved.
        new ObjectMapper().writeValue(mFile, new TreeSet<>(Arrays.asList(happyHours)));
    }

    /**
     * Only the id and name vary; the unique id is built from the id, so id 107 gives "hh-107", the
     * string the tests look for in the file.
     */
    private static HappyHour happyHour(int id, String name) {
        return new HappyHour(id, "hh-" + id, name, "Drinks: $5", "", Arrays.asList("mon", "tue"), "16:00", "18:00",
                Arrays.asList(new String[0]), "1 Main St", "Denver", "CO", "Colorado", "80202", "", "", 39.75, -105.0, 0);
    }

    /**
     * Waits for the list as the launcher does, so the rows are bound before the test reads them.
     */
    private FavoritesActivity open() throws Exception {
        final FavoritesActivity activity = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        waitForList(activity);
        return activity;
    }

    /**
     * The file is read again on each call, so a poll sees the app's latest write.
     */
    private String file() throws Exception {
        return new String(Files.readAllBytes(mFile.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Taps Undo as soon as the snackbar shows, a task at a time and the clock held: the list's
     * next idle scroll state, which it posts half a second after laying out, dismisses it.
     */
    private static void undo(FavoritesActivity activity) throws Exception {
        // The click lands as soon as the action view exists, before any held task can dismiss the
        // snackbar.
        waitForSnackbar(activity);
        activity.findViewById(R.id.snackbar_action).performClick();
    }

    private static void waitForSnackbar(FavoritesActivity activity) throws Exception {
        // Up to 500 passes of 20 ms real sleep, each running at most one pending main-looper task
        // and never advancing the clock. The timed work that would dismiss the snackbar therefore
        // stays queued.
        for (int i = 0; i < 500 && activity.findViewById(R.id.snackbar_action) == null; i++) {
            Thread.sleep(20);
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    @Test
    public void listsTheSavedFavoritesAndDeletesOneWithUndo() throws Exception {
        saveFavorites(happyHour(102, "Larimer Lounge"), happyHour(101, "Union Station Tap"), happyHour(107, "RiNo Yacht Club"));
        final FavoritesActivity activity = open();

        assertEquals(3, adapter(activity).getItemCount());
        HappyHour first = (HappyHour) adapter(activity).getItems().get(0);
        assertEquals("Larimer Lounge", first.getName());
        assertEquals(102, first.getId());
        // The row's own view is read, checking that position 1 was bound with the second saved
        // name.
        assertEquals("RiNo Yacht Club", ((TextView) list(activity).getChildAt(1).findViewById(R.id.name)).getText().toString());

        // A swipe on row 1 removes it from the adapter at once, leaving 2 rows.
        swipe(activity, 1);
        assertEquals(2, adapter(activity).getItemCount());
        waitForSnackbar(activity);
        // The file write happens off the test thread, so the test polls up to 500 times at 20 ms
        // until hh-107 is gone.
        for (int i = 0; i < 500 && file().contains("hh-107"); i++) {
            Thread.sleep(20);
        }
        assertFalse(file().contains("hh-107"));
        // Undo must write hh-107 back and put its row back at position 1.
        undo(activity);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return file().contains("hh-107");
            }
        });
        assertEquals("RiNo Yacht Club", ((HappyHour) adapter(activity).getItems().get(1)).getName());
    }

    @Test
    public void deletesAllWithUndo() throws Exception {
        saveFavorites(happyHour(101, "Union Station Tap"), happyHour(102, "Larimer Lounge"));
        final FavoritesActivity activity = open();

        // Delete-all must empty both the file, to an empty JSON array, and the adapter by the time
        // the snackbar shows.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.options_delete));
        waitForSnackbar(activity);
        assertEquals("[]", file());
        assertEquals(0, adapter(activity).getItemCount());

        // Undo must restore both rows and both ids in the file.
        undo(activity);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return adapter(activity).getItemCount() == 2 && file().contains("hh-101") && file().contains("hh-102");
            }
        });
    }

    @Test
    public void withNoneSavedShowsTheNoResultsText() throws Exception {
        FavoritesActivity activity = open();

        // With no saved file the no-results view shows the favorites text, and the map button is
        // not shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_results).getVisibility());
        assertEquals(activity.getString(R.string.favorites_no_results_text),
                ((TextView) activity.findViewById(R.id.no_results_text)).getText().toString());
        assertFalse(activity.findViewById(R.id.fab_map).isShown());
    }

    /** A swipe of the row at that position, as the touch helper reports it. */
    private static void swipe(FavoritesActivity activity, int position) throws Exception {
        // The fragment's swipe callback is read from its mSwipeToDeleteTouchHelper field by
        // reflection, then onSwiped is called with LEFT. The row must be laid out, since the view
        // holder lookup returns null otherwise.
        Object fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_happy_hours);
        Field callback = FavoritesFragment.class.getDeclaredField("mSwipeToDeleteTouchHelper");
        callback.setAccessible(true);
        RecyclerView.ViewHolder row = list(activity).findViewHolderForAdapterPosition(position);
        ((ItemTouchHelper.SimpleCallback) callback.get(fragment)).onSwiped(row, ItemTouchHelper.LEFT);
    }
}
