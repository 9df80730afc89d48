/*
 * Holds fixed analytics strings, grouped into nested classes by role: screen names, a category,
 * actions and labels. They are compile-time constants reached as, for example,
 * Analytics.Screens.MENU, which the happy-hours activity sets as the Tracker screen name each time
 * its drawer finishes opening.
 */
package com.fenrario.happyhours.ui;

final class Analytics {

    final class Screens {
        static final String LIST = "List";
        static final String FAVORITES = "Favorites";
        static final String DETAIL = "Detail";
        static final String MENU = "Menu";
    }

    final class Categories {
        static final String UI_ACTION = "ui_action";
    }

    final class Actions {
        static final String TRIGGERED = "triggered";
        static final String CANCELLED = "cancelled";
    }

    final class Labels {
        static final String LIKE = "like";
        static final String DISLIKE = "dislike";
        static final String PAGINATION = "pagination";
        static final String FAVORITE = "favorite";
        static final String FAVORITE_REMOVE = "favorite_remove";
        static final String SHARE = "share";
        static final String FLAG = "flag";
        static final String MAP = "map";
    }
}
