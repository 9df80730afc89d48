// The app's start on the host here, Robolectric: starts the API stand-in, gives the device a fix
// (in Denver, or at -Dfix=lat,lng), starts HappyHoursApplication and the manifest's launcher
// activity, and prints what the first screen shows. Tests use its host helpers too.
package com.fenrario.happyhours.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HappyHoursLauncher {

    @Test
    public void start() throws Exception {
        ApiServer server = new ApiServer().start();
        try {
            String[] fix = System.getProperty("fix", "39.7392,-104.9903").split(",");
            giveFix(Double.parseDouble(fix[0]), Double.parseDouble(fix[1]));

            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            final Activity activity = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !((android.support.v4.widget.SwipeRefreshLayout) activity.findViewById(
                            com.fenrario.happyhours.R.id.swipe_refresh_layout)).isRefreshing();
                }
            });

            System.out.println("== " + activity.getClass().getSimpleName() + ": "
                    + ((AppCompatActivity) activity).getSupportActionBar().getTitle() + " — "
                    + ((AppCompatActivity) activity).getSupportActionBar().getSubtitle());
            print(activity.findViewById(com.fenrario.happyhours.R.id.fragment_happy_hours), "");
        } finally {
            server.stop();
        }
    }

    /** Prints the shown text of a view tree, a line per view group that holds some. */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText().toString().replace('\n', ' '));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + (view.getClass().getSimpleName().equals("CardView") ? "  " : ""));
            }
        }
    }

    /** The device's GPS fix, as the location service would give it now. */
    public static void giveFix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(location);
    }

    /**
     * Runs the main looper, its clock moving on a little each time, while background work (the
     * requests) ends, until the condition holds; fails after 20 seconds.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
