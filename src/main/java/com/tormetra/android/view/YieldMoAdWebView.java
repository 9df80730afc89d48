package com.tormetra.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Shows a YieldMo ad, loaded from its HTML snippet.
 */
public class YieldMoAdWebView extends AdWebView {

    public YieldMoAdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
