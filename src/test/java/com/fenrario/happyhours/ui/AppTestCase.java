package com.fenrario.happyhours.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenrario.happyhours.R;
import com.fenrario.happyhours.model.FavoritesManager;
import com.fenrario.happyhours.stub.ApiServer;
import com.fenrario.happyhours.stub.HappyHoursLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Runs the app as its users do, against a fresh API stand-in for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    static final double DENVER_LATITUDE = 39.7392;
    static final double DENVER_LONGITUDE = -104.9903;

    ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer().start();
        // The favorites are cached in a static field, which outlives one test's files folder.
        Field cache = FavoritesManager.class.getDeclaredField("sFavorites");
        cache.setAccessible(true);
        cache.set(null, null);
    }

    @After
    public void stopServer() {
        // Lets what the app shares across screens settle: ButterKnife re-enables clicks for all
        // views at once on the next loop, and a snackbar keeps the next one waiting until it is gone.
        idleFor(5000);
        server.stop();
    }

    /** The launcher activity started with the device's fix at that place, its list loaded. */
    ActivityController<HappyHoursActivity> launchAt(double latitude, double longitude) throws Exception {
        HappyHoursLauncher.giveFix(latitude, longitude);
        ActivityController<HappyHoursActivity> controller = Robolectric.buildActivity(HappyHoursActivity.class).setup();
        waitForList(controller.get());
        return controller;
    }

    static void waitForList(final Activity activity) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A failed first load leaves the spinner running over the error view.
                return !((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout)).isRefreshing()
                        || activity.findViewById(R.id.error).getVisibility() == View.VISIBLE;
            }
        });
    }

    static void waitUntil(Callable<Boolean> condition) throws Exception {
        HappyHoursLauncher.idleUntil(condition);
    }

    /** Lets the main looper's clock run on, so animations and delayed work end. */
    static void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets a view's slide run to its end: the host draws no frames, which would drive it. */
    static void settle(View view) {
        for (int i = 0; i < 100; i++) {
            idleFor(16);
            view.computeScroll();
        }
    }

    /** The filter dialog, opened from the list's menu item. */
    static MaterialDialog openFilters(Activity activity) {
        assertTrue(shadowOf(activity).clickMenuItem(R.id.options_filter));
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static HappyHoursAdapter adapter(Activity activity) {
        return (HappyHoursAdapter) list(activity).getAdapter();
    }

    static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.happy_hours_recycler_view);
    }

    /** How many search requests the stand-in has had. */
    int searchRequests() {
        int count = 0;
        for (String path : server.getRequests()) {
            count += path.contains("type:happyhour/page:") ? 1 : 0;
        }
        return count;
    }

    String lastRequest() {
        return server.getRequests().get(server.getRequests().size() - 1);
    }
}
