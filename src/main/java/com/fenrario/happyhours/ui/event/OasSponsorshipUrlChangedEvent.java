package com.fenrario.happyhours.ui.event;

import com.tormetra.android.data.model.OasUrl;

/**
 * A new sponsorship ad came with the list, for the drawer to show.
 */
public class OasSponsorshipUrlChangedEvent {
    private final OasUrl mSponsorshipUrl;

    public OasSponsorshipUrlChangedEvent(OasUrl sponsorshipUrl) {
        mSponsorshipUrl = sponsorshipUrl;
    }

    public OasUrl getSponsorshipUrl() {
        return mSponsorshipUrl;
    }
}
