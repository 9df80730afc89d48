package com.fenrario.happyhours.util;

import android.app.Activity;
import android.content.Intent;

public final class ActivityHelper {

    private ActivityHelper() { }

    /**
     * Starts the activity with no transition animation, as the screens do elsewhere.
     */
    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }
}
