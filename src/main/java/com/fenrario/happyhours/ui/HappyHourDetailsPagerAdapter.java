/*
 * Feeds a ViewPager with HappyHourDetailsView pages, one per HappyHour in the list, reusing a
 * small pool of views. The constructor fills a stack with four ready-made views. instantiateItem
 * takes a view for its position through getItem, fills it with that happy hour, the shared URL
 * maps and the YieldMo, and adds it to the pager. destroyItem resets the view, forgets its
 * position and pushes it back on the stack, so pages created and destroyed by swiping recycle the
 * same views.
 */
package com.fenrario.happyhours.ui;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.Tracker;
import com.fenrario.happyhours.model.FavoritesManager;
import com.tormetra.android.api.Client;
import com.tormetra.android.data.model.HappyHour;
import com.tormetra.android.data.model.YieldMo;

import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Stack;

import timber.log.Timber;

public class HappyHourDetailsPagerAdapter extends PagerAdapter {

    private static final int DEFAULT_VIEW_POOL_COUNT = 4;
    private final Activity mActivity;
    private final List<HappyHour> mHappyHours;
    private final Map<String, String> mOasDetailsUrls;
    private final Map<String, String> mOasClickToCallUrls;
    private final YieldMo mYieldMo;
    private final FavoritesManager mFavoritesManager;
    private final Client mApiClient;
    private final Tracker mTracker;
    private final String mDeviceId;
    // Manages which views are available...
    private final Stack<HappyHourDetailsView> mAvailableViews;
    // Views in use, keyed by position
    private final SparseArray<HappyHourDetailsView> mViewsInUse;

    public HappyHourDetailsPagerAdapter(final Activity activity,
            final List<HappyHour> happyHours,
            final Map<String, String> oasDetailsUrls,
            final Map<String, String> oasClickToCallUrls,
            final YieldMo yieldMo,
            final FavoritesManager favoritesManager,
            final Client apiClient,
            final Tracker tracker,
            final String deviceId) {
        mActivity = activity;
        mHappyHours = happyHours;
        mOasDetailsUrls = oasDetailsUrls;
        mOasClickToCallUrls = oasClickToCallUrls;
        mYieldMo = yieldMo;
        mFavoritesManager = favoritesManager;
        mApiClient = apiClient;
        mTracker = tracker;
        mDeviceId = deviceId;

        mAvailableViews = new Stack<>();
        mViewsInUse = new SparseArray<>();

        prepareViewPool();

        Timber.d("constructor views in use size: " + mViewsInUse.size());
        Timber.d("constructor available views size: " + mAvailableViews.size());
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // instantiateItem returns the view itself as the page key, so identity is the right match.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        Timber.d("instantiateItem(): " + position);

        final HappyHourDetailsView happyHourDetailsView = getItem(position);

        // A view taken from the pool was reset when its last page was destroyed, so it is filled
        // in full here.
        happyHourDetailsView.update(mHappyHours.get(position), mOasDetailsUrls, mOasClickToCallUrls, mYieldMo);
        happyHourDetailsView.updateFavorites();
        happyHourDetailsView.updateVote();

        ((ViewPager) container).addView(happyHourDetailsView);

        Timber.d("views in use size: " + mViewsInUse.size());
        Timber.d("available views size: " + mAvailableViews.size());

        return happyHourDetailsView;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object view) {
        Timber.d("destroyItem(): " + position);

        HappyHourDetailsView happyHourDetailsView = (HappyHourDetailsView) view;

        happyHourDetailsView.reset();

        // Removing the position first lets getItem hand this view to a different position later.
        mViewsInUse.remove(position);
        mAvailableViews.push(happyHourDetailsView);

        container.removeView(happyHourDetailsView);
    }

    @Override
    public int getCount() {
        return mHappyHours.size();
    }

    /**
     * Returns the view already bound to the position. Otherwise it pops one from the pool, or
     * builds a new one when the pool is empty, and records it under that position. For example,
     * with the four pooled views used by positions 0 to 3, position 4 gets a new view. That view
     * joins the pool when its page is destroyed, so the number of views never shrinks.
     */
    public HappyHourDetailsView getItem(int position) {
        HappyHourDetailsView happyHourDetailsView = mViewsInUse.get(position);
        if (happyHourDetailsView == null) {
            if (!mAvailableViews.empty()) {
                happyHourDetailsView = mAvailableViews.pop();
            }

            if (happyHourDetailsView == null) {
                happyHourDetailsView = new HappyHourDetailsView(mActivity,
                        mFavoritesManager,
                        mApiClient,
                        mTracker,
                        mDeviceId);
            }

            mViewsInUse.put(position, happyHourDetailsView);
        }

        return happyHourDetailsView;
    }

    ListIterator<HappyHourDetailsView> getViews() {
        // Iterates only the pooled views that are not bound to a page; views in use are not
        // included.
        return mAvailableViews.listIterator();
    }

    private void prepareViewPool() {
        for (int i = 0; i < DEFAULT_VIEW_POOL_COUNT; i++) {
            mAvailableViews.push(new HappyHourDetailsView(mActivity,
                    mFavoritesManager,
                    mApiClient,
                    mTracker,
                    mDeviceId));
        }
    }
}
