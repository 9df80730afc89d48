package com.fenrario.happyhours.ui.event;

/**
 * The list loads the happy hours of this day and time, both as shown to the user.
 */
public class HappyHoursRefreshEvent {
    private final String mDay;
    private final String mTime;

    public HappyHoursRefreshEvent(String day, String time) {
        mDay = day;
        mTime = time;
    }

    public String getDay() {
        return mDay;
    }

    public String getTime() {
        return mTime;
    }
}
