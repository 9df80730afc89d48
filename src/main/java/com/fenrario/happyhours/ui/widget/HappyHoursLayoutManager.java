package com.fenrario.happyhours.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The happy hours list's layout manager: a vertical list, one row after another.
 */
public class HappyHoursLayoutManager extends LinearLayoutManager {

    public HappyHoursLayoutManager(Context context) {
        super(context);
    }
}
