/*
 * Common base for parsed replies: a status plus a map from section name to section, which may be
 * null.
 */
package com.tormetra.android.api;

import java.util.Map;

public abstract class Response<T> {
    protected final Status mStatus;
    protected final Map<String, ResponseSection<?>> mSections;

    Response(Status status, Map<String, ResponseSection<?>> sections) {
        mStatus = status;
        mSections = sections;
    }

    public boolean isOk() {
        return mStatus == Status.OK;
    }

    enum Status {
        OK, ERROR
    }
}
