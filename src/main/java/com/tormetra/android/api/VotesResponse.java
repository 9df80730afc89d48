/*
 * Carries the outcome of a vote request in one of two shapes: a status with a text message, or a
 * status with up and down counts plus the current vote. The data slot of the base Response is
 * always null here.
 */
package com.tormetra.android.api;

public class VotesResponse extends Response<Object> {

    private final String mMessage;
    private final int mUpCount;
    private final int mDownCount;
    private final Boolean mIsUpVote;

    VotesResponse(Status mStatus, String message) {
        super(mStatus, null);
        this.mMessage = message;
        this.mUpCount = 0;
        this.mDownCount = 0;
        this.mIsUpVote = null;
    }

    VotesResponse(Status status, int upCount, int downCount, Boolean isUpvote) {
        super(status, null);
        mUpCount = upCount;
        mDownCount = downCount;
        mIsUpVote = isUpvote;
        mMessage = null;
    }

    public String getMessage() {
        return this.mMessage;
    }

    public int getUpCount() {
        return mUpCount;
    }

    public int getDownCount() {
        return mDownCount;
    }

    public Boolean isUpvote() {
        return this.mIsUpVote;
    }
}
