package com.tormetra.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Shows an OAS ad, loaded from its URL.
 */
public class OasAdWebView extends AdWebView {

    public OasAdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
