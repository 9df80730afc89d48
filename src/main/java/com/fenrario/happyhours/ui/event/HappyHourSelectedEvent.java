/*
 * Carries one selection as an immutable value, with fields set once by the constructor and
 * returned as the same references. It holds the whole list plus a position rather than the single
 * item, so the receiver gets both the picked entry and the list around it, together with the ad
 * data.
 */
package com.fenrario.happyhours.ui.event;

import com.tormetra.android.data.model.HappyHour;
import com.tormetra.android.data.model.YieldMo;

import java.util.List;
import java.util.Map;

/**
 * A happy hour was picked from a list: the details open on the list at that index.
 */
public class HappyHourSelectedEvent {
    private final List<HappyHour> mHappyHours;
    private final int mIndex;
    private final Map<String, String> mOasDetailsUrls;
    private final Map<String, String> mOasClickToCallUrls;
    private final YieldMo mYieldMoDetails;

    /**
     * The index is not checked against the list. A value outside 0 to size minus 1, or a null
     * list, shows up only when a receiver reads the entry; for example, get(3) on a list of 3
     * throws.
     */
    public HappyHourSelectedEvent(List<HappyHour> happyHours, int index, Map<String, String> oasDetailsUrls,
            Map<String, String> oasClickToCallUrls, YieldMo yieldMoDetails) {
        mHappyHours = happyHours;
        mIndex = index;
        mOasDetailsUrls = oasDetailsUrls;
        mOasClickToCallUrls = oasClickToCallUrls;
        mYieldMoDetails = yieldMoDetails;
    }

    public List<HappyHour> getHappyHours() {
        return mHappyHours;
    }

    public int getIndex() {
        return mIndex;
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
