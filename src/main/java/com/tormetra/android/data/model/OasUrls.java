/*
 * Groups the URLs returned for one request: a sponsorship URL and a list URL as OasUrl values,
 * plus detail and click-to-call URLs held in string maps. The four TYPE constants name these
 * kinds.
 */
package com.tormetra.android.data.model;

import java.util.Map;

public class OasUrls {

    public static final String TYPE_SPONSORSHIP = "SPONSORSHIP";
    public static final String TYPE_LIST = "LIST";
    public static final String TYPE_DETAIL = "DETAIL";
    public static final String TYPE_CLICK_TO_CALL = "CLICK_TO_CALL";

    private final OasUrl mSponsorshipUrl;
    private final OasUrl mListUrl;
    private final Map<String, String> mDetailsUrls;
    private final Map<String, String> mClickToCallUrls;

    /**
     * Stores the maps as passed, without copying, so changes the caller makes to them later show
     * through the getters.
     */
    public OasUrls(final OasUrl sponsorshipUrl, final OasUrl listUrl, final Map<String, String> detailsUrls,
            final Map<String, String> clickToCallUrls) {
        mSponsorshipUrl = sponsorshipUrl;
        mListUrl = listUrl;
        mDetailsUrls = detailsUrls;
        mClickToCallUrls = clickToCallUrls;
    }

    //----------------------------------------------------------------------------------------------

    public OasUrl getSponsorshipUrl() {
        return mSponsorshipUrl;
    }

    public OasUrl getListUrl() {
        return mListUrl;
    }

    public Map<String, String> getDetailsUrls() {
        return mDetailsUrls;
    }

    public Map<String, String> getClickToCallUrls() {
        return mClickToCallUrls;
    }
}
//--------------------------------------------------------------------------------------------------
