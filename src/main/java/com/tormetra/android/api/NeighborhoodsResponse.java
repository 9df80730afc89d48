/*
 * Carries the neighborhood list from a neighborhoods reply, kept in its own field rather than the
 * inherited section map, which it sets to null.
 */
package com.tormetra.android.api;

import com.tormetra.android.data.model.Neighborhood;

import java.util.List;

public class NeighborhoodsResponse extends Response<Neighborhood> {

    private final List<Neighborhood> mNeighborhoods;

    NeighborhoodsResponse(Status status,
                          List<Neighborhood> neighborhoods) {
        super(status, null);
        mNeighborhoods = neighborhoods;
    }

    public List<Neighborhood> getNeighborhoods() {
        return mNeighborhoods;
    }
}
