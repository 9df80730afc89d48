/*
 * Carries one update as an immutable value: the constructor stores the four references once, and
 * each getter returns that same reference. A receiver therefore sees the list and maps the poster
 * built, not copies of them.
 */
package com.fenrario.happyhours.ui.event;

import com.tormetra.android.data.model.HappyHour;
import com.tormetra.android.data.model.YieldMo;

import java.util.List;
import java.util.Map;

/**
 * The featured happy hours of the first page, with the ad data their details need. The list is
 * null when there are none.
 */
public class FeaturedHappyHoursUpdatedEvent {
    private final List<HappyHour> mHappyHours;
    private final Map<String, String> mOasDetailsUrls;
    private final Map<String, String> mOasClickToCallUrls;
    private final YieldMo mYieldMoDetails;

    /**
     * No argument is checked, so any of them may be null. Receivers must treat a null list as no
     * featured entries.
     */
    public FeaturedHappyHoursUpdatedEvent(List<HappyHour> happyHours, Map<String, String> oasDetailsUrls,
            Map<String, String> oasClickToCallUrls, YieldMo yieldMoDetails) {
        mHappyHours = happyHours;
        mOasDetailsUrls = oasDetailsUrls;
        mOasClickToCallUrls = oasClickToCallUrls;
        mYieldMoDetails = yieldMoDetails;
    }

    public List<HappyHour> getHappyHours() {
        return mHappyHours;
    }

    public Map<String, String> getOasDetailsUrls() {
        return mOasDetailsUrls;
    }

    public Map<String, String> getOasClickToCallUrls() {
        return mOasClickToCallUrls;
    }

    public YieldMo getYieldMoDetails() {
        return mYieldMoDetails;
    }
}
