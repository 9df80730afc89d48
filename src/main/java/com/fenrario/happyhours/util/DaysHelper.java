package com.fenrario.happyhours.util;

import java.util.List;

public final class DaysHelper {

    private static final String[] WEEK = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};

    private DaysHelper() { }

    /**
     * Joins the days in week order, each run of consecutive days as its first and last, e.g.
     * ["mon", "tue", "wed", "thu", "fri", "sun"] gives "Mon-Fri, Sun". Days are matched by their
     * first three letters, in any case; an empty list gives "".
     */
    public static String concatenateDays(List<String> days) {
        boolean[] open = new boolean[WEEK.length];
        for (String day : days) {
            for (int i = 0; i < WEEK.length; i++) {
                if (day.length() >= 3 && WEEK[i].equalsIgnoreCase(day.substring(0, 3))) {
                    open[i] = true;
                }
            }
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < WEEK.length; i++) {
            if (open[i]) {
                int last = i;
                while (last + 1 < WEEK.length && open[last + 1]) {
                    last++;
                }
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(WEEK[i]);
                if (last > i) {
                    sb.append('-').append(WEEK[last]);
                }
                i = last;
            }
        }
        return sb.toString();
    }
}
