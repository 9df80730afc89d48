// Stand-in for the Sharethrough ad SDK, which is not served: the ad view shows the given layout,
// which stays empty since no creative is fetched.
package com.sharethrough.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public class BasicAdView extends FrameLayout {

    public BasicAdView(Context context) {
        super(context);
    }

    public void prepareWithResourceIds(int layoutResourceId, int titleViewId, int descriptionViewId,
            int advertiserViewId, int thumbnailViewId, int optoutIconId, int brandLogoId) {
        LayoutInflater.from(getContext()).inflate(layoutResourceId, this, true);
    }
}
