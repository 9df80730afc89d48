package com.tormetra.android.api;

/**
 * One value of a search filter, with the number of results that have it.
 */
public class Facet {
    private final String mName;
    private final int mCount;

    public Facet(String name, int count) {
        mName = name;
        mCount = count;
    }

    public String getName() {
        return mName;
    }

    public int getCount() {
        return mCount;
    }
}
