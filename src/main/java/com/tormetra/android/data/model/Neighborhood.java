package com.tormetra.android.data.model;

/**
 * A neighborhood near a point, with its distance from it. Equal by id, so the same neighborhood
 * from another fetch or in another order is found again.
 */
public class Neighborhood {
    private final int mId;
    private final String mName;
    private final double mDistance;

    public Neighborhood(int id, String name, double distance) {
        mId = id;
        mName = name;
        mDistance = distance;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public double getDistance() {
        return mDistance;
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof Neighborhood && ((Neighborhood) object).mId == mId;
    }

    @Override
    public int hashCode() {
        return mId;
    }
}
