package com.fenrario.happyhours.ui.event;

/**
 * The list's scroll state, one of RecyclerView's SCROLL_STATE_ values.
 */
public class HappyHoursScrollStateChangedEvent {
    private final int mScrollState;

    public HappyHoursScrollStateChangedEvent(int scrollState) {
        mScrollState = scrollState;
    }

    public int getScrollState() {
        return mScrollState;
    }
}
