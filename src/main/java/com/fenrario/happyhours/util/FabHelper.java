package com.fenrario.happyhours.util;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Animates a floating action button in (scaled up to full size) or out (scaled down, then gone).
 */
public final class FabHelper {

    private static final int DURATION = 200;

    private FabHelper() { }

    public static void showFab(View fab) {
        showFab(fab, 0);
    }

    public static void hideFab(View fab) {
        hideFab(fab, 0);
    }

    public static void showFab(View fab, int delayMs) {
        // Starting this animation cancels a running hide, whose end action makes the button gone,
        // and drops a hide's end action not yet started; so the button is made visible after.
        ViewCompat.animate(fab).scaleX(1f).scaleY(1f).setStartDelay(delayMs).setDuration(DURATION)
                .withEndAction(null).start();
        fab.setVisibility(View.VISIBLE);
    }

    public static void hideFab(final View fab, int delayMs) {
        ViewCompat.animate(fab).scaleX(0f).scaleY(0f).setStartDelay(delayMs).setDuration(DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        fab.setVisibility(View.GONE);
                    }
                }).start();
    }
}
