package com.tormetra.android.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrario.happyhours.ui.event.HappyHoursScrollStateChangedEvent;
import com.tormetra.android.rx.EventBus;

import rx.Subscription;
import rx.functions.Action1;

/**
 * A web view for ad content, hidden until its page has loaded. Given a bus, a loaded ad waits to
 * be shown until the list it sits in says it is idle, so it does not appear mid-scroll.
 */
public class AdWebView extends WebView {

    private boolean mLoaded;
    private Subscription mBusSubscription;

    public AdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(INVISIBLE);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mLoaded = true;
                if (mBusSubscription == null) {
                    setVisibility(VISIBLE);
                }
            }
        });
    }

    public void setBus(EventBus bus) {
        unsubscribe();
        mLoaded = false;
        mBusSubscription = bus.toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                if (mLoaded && event instanceof HappyHoursScrollStateChangedEvent
                        && ((HappyHoursScrollStateChangedEvent) event).getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    setVisibility(VISIBLE);
                }
            }
        });
    }

    public void unsubscribe() {
        if (mBusSubscription != null) {
            mBusSubscription.unsubscribe();
            mBusSubscription = null;
        }
    }
}
