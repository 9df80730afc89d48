// Stand-in for the Sharethrough ad SDK, which is not served: it has no creative to put in a view.
package com.sharethrough.sdk;

import android.content.Context;

public class Sharethrough {

    public Sharethrough(Context context, String placementKey, int adCacheTimeInMilliseconds) { }

    public void putCreativeIntoAdView(BasicAdView adView, int feedPosition) { }
}
