/*
 * Base screen for the happy-hour activities: it hosts a list fragment beside a navigation drawer
 * that carries a sponsorship web view and up to three featured happy hours. onCreate adds the
 * subclass's fragment on a fresh start, or restores sponsorship and featured data from the saved
 * bundle, and onSaveInstanceState writes the same keys back. While the activity is resumed, a
 * subscription to the shared EventBus routes events: selections open the detail activity, scroll
 * events slide the toolbar, and sponsorship or featured updates refresh the drawer. Drawer menu
 * taps only queue a navigation Runnable, which the drawer listener runs once the drawer has
 * finished closing.
 */
package com.fenrario.happyhours.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.fenrario.happyhours.R;
import com.fenrario.happyhours.ui.event.FeaturedHappyHoursUpdatedEvent;
import com.fenrario.happyhours.ui.event.HappyHourSelectedEvent;
import com.fenrario.happyhours.ui.event.HappyHoursScrollDownEvent;
import com.fenrario.happyhours.ui.event.HappyHoursScrollUpEvent;
import com.fenrario.happyhours.ui.event.OasSponsorshipUrlChangedEvent;
import com.fenrario.happyhours.util.ActivityHelper;
import com.tormetra.android.data.model.HappyHour;
import com.tormetra.android.data.model.OasUrl;
import com.tormetra.android.data.model.YieldMo;
import com.tormetra.android.di.FragmentActivityInjector;
import com.tormetra.android.rx.EventBus;
import com.tormetra.android.view.AdWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import rx.android.app.AppObservable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public abstract class BaseHappyHoursActivity extends BaseActivity implements
        NavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds the event-bus subscription made in onResume. onPause clears it, which unsubscribes but
     * leaves the composite usable for the next resume.
     */
    protected CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * Root of the list fragment's content, found by the Runnable posted in onCreate. The drawer
     * listener translates it and switches its layer type.
     */
    protected View mHappyHoursLayout;

    /**
     * Last DrawerLayout state reported to the listener. onBackPressed leaves the screen only when
     * this is STATE_IDLE.
     */
    protected int mDrawerState;

    /**
     * Map button inside the fragment, found together with mHappyHoursLayout. It shrinks as the
     * drawer opens.
     */
    protected View mFab;

    /**
     * Toolbar translation captured at the end of onCreate. Scroll events animate the toolbar
     * between this value and this value minus its height.
     */
    protected float mActionBarTranslationY;

    @Inject
    EventBus mBus;

    @Inject
    Tracker mTracker;

    @InjectView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @InjectView(R.id.navigation_view)
    NavigationView mNavigationView;

    /**
     * Featured happy hours shown in the drawer's three slots. The two URL maps and the YieldMo
     * details below travel with them to the detail screen, and all four are replaced together by
     * FeaturedHappyHoursUpdatedEvent and saved and restored together.
     */
    private List<HappyHour> mFeaturedHappyHours;

    private Map<String, String> mOasDetailsUrls;

    private Map<String, String> mOasClickToCallUrls;

    private YieldMo mYieldMoDetails;

    private DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            // Switches both views to hardware layers on the first slide frame only, so later
            // frames skip the call. Opened and closed set them back to none.
            if (mHappyHoursLayout.getLayerType() != View.LAYER_TYPE_HARDWARE) {
                mHappyHoursLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                mNavigationView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            if (mFab.getVisibility() == View.VISIBLE) {
                // The map button scales down as the drawer opens: an offset of 0.25 gives a scale
                // of 0.75, and a fully open drawer gives 0.
                float scale = 1 - slideOffset;
                mFab.setScaleX(scale);
                mFab.setScaleY(scale);
            }

            // The list moves a third of the drawer's slide: a drawer 300 px wide at offset 0.6
            // shifts it 300 × 0.2 = 60 px.
            float slideX = drawerView.getWidth() * (slideOffset / 3);
            mHappyHoursLayout.setTranslationX(slideX);

        }

        @Override
        public void onDrawerOpened(View drawerView) {
            mHappyHoursLayout.setLayerType(View.LAYER_TYPE_NONE, null);
            mNavigationView.setLayerType(View.LAYER_TYPE_NONE, null);

            mTracker.setScreenName(Analytics.Screens.MENU);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            mHappyHoursLayout.setLayerType(View.LAYER_TYPE_NONE, null);
            mNavigationView.setLayerType(View.LAYER_TYPE_NONE, null);

            // A menu tap queues its navigation here, so the new activity starts only after the
            // drawer has finished closing. Nulling the field makes it run only once.
            if (mNavigationRunnable != null) {
                mNavigationRunnable.run();
                mNavigationRunnable = null;
            }
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            mDrawerState = newState;
        }

    };

    /**
     * Navigation queued by onNavigationItemSelected and consumed in onDrawerClosed. A second tap
     * before the drawer closes replaces the first.
     */
    protected Runnable mNavigationRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mNavigationView.setNavigationItemSelectedListener(this);

        // Uses the FragmentManager from the object graph that injectDependencies set up during
        // super.onCreate.
        final FragmentManager fragmentManager = getObjectGraph().get(FragmentManager.class);

        // Only a fresh start adds the fragment. After recreation the FragmentManager restores it,
        // so adding it again would put a second copy in the container.
        if (savedInstanceState == null) {
            BaseHappyHoursFragment happyHoursFragment = getHappyHoursFragment();

            fragmentManager
                    .beginTransaction()
                    .add(R.id.fragment_happy_hours, happyHoursFragment)
                    .commit();

            // Runs the add right away rather than later, so the fragment is attached when onCreate
            // continues.
            fragmentManager.executePendingTransactions();

            mSponsorshipUrl = getIntent().getParcelableExtra("sponsorship");
        } else {
            // The recreated path reads the keys written in onSaveInstanceState. The maps were
            // stored as HashMap copies, which is why these casts hold.
            mSponsorshipUrl = savedInstanceState.getParcelable("sponsorship");

            mFeaturedHappyHours = savedInstanceState.getParcelableArrayList(HappyHour.TAG);
            mOasDetailsUrls = (HashMap<String, String>) savedInstanceState.getSerializable("DETAIL");
            mOasClickToCallUrls = (HashMap<String, String>) savedInstanceState.getSerializable("CLICK_TO_CALL");
            mYieldMoDetails = savedInstanceState.getParcelable(YieldMo.TAG);

            // A fresh start does not fill the featured slots here; they are filled when a
            // FeaturedHappyHoursUpdatedEvent arrives.
            updateFeaturedHappyHours();
        }

        // The sponsorship URL may be missing from both the intent and the bundle, and then the
        // drawer web view loads nothing.
        if (mSponsorshipUrl != null) {
            AdWebView webView = (AdWebView) mNavigationView.findViewById(R.id.webview);
            webView.loadUrl(mSponsorshipUrl.toString());
        }

        // the fragment's views only exist after it has been laid out
        mDrawerLayout.post(new Runnable() {
            public void run() {
                Fragment maybeFragment = fragmentManager.findFragmentById(R.id.fragment_happy_hours);
                if (maybeFragment != null) {
                    View view = maybeFragment.getView();

                    if (view != null) {
                        mHappyHoursLayout = view.findViewById(R.id.happy_hours_layout);
                        mFab = view.findViewById(R.id.fab_map);
                    }
                }
            }
        });

        mDrawerLayout.setDrawerListener(mDrawerListener);

        // Read after the superclass has called setSupportActionBar, so later toolbar animations
        // return to this resting position.
        mActionBarTranslationY = mActionBar.getTranslationY();
    }

    /**
     * Called only on a fresh start, to create the fragment placed in fragment_happy_hours.
     */
    protected abstract BaseHappyHoursFragment getHappyHoursFragment();

    /**
     * Called by BaseActivity.onCreate before the layout is set. The FragmentActivityInjector built
     * here backs inject and getObjectGraph, which onCreate then uses to get the FragmentManager.
     */
    @Override
    protected void injectDependencies() {
        Set<Object> modules = new HashSet<>();

        modules.add(new FragmentActivityModule());

        mInjector = new FragmentActivityInjector(this, modules);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_happy_hours;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to this screen re-checks its own drawer entry after
        // a tap on another entry had checked that one.
        checkNavigationMenuItem();

        invalidateOptionsMenu();

        // bindActivity ties delivery to this activity, and together with the clear in onPause,
        // events are handled only while the activity is resumed.
        mSubscriptions.add(AppObservable.bindActivity(this, mBus.toObservable())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        if (object instanceof HappyHourSelectedEvent) {
                            Intent intent = new Intent(BaseHappyHoursActivity.this, HappyHourDetailsActivity.class);

                            HappyHourSelectedEvent event = ((HappyHourSelectedEvent) object);
                            // Lists and maps are copied into ArrayList and HashMap because Intent
                            // extras need those concrete Parcelable and Serializable types.
                            intent.putParcelableArrayListExtra(HappyHour.TAG, new ArrayList<>(event.getHappyHours()));
                            intent.putExtra("index", event.getIndex());
                            intent.putExtra("DETAIL", new HashMap<>(event.getOasDetailsUrls()));
                            intent.putExtra("CLICK_TO_CALL", new HashMap<>(event.getOasClickToCallUrls()));
                            intent.putExtra(YieldMo.TAG, event.getYieldMoDetails());

                            ActivityHelper.startActivity(BaseHappyHoursActivity.this, intent);
                        } else if (object instanceof HappyHoursScrollDownEvent) {
                            Timber.d("scroll down");

                            // Scrolling down returns the toolbar to its resting translation at
                            // once.
                            ViewCompat.animate(mActionBar)
                                    .translationY(mActionBarTranslationY)
                                    .setStartDelay(0)
                                    .withLayer()
                                    .start();
                        } else if (object instanceof HappyHoursScrollUpEvent) {
                            Timber.d("scroll up");

                            // Scrolling up hides the toolbar after 200 ms by moving it up by its
                            // own height: a resting value of 0 and a height of 56 give −56.
                            ViewCompat.animate(mActionBar)
                                    .translationY(mActionBarTranslationY - mActionBar.getHeight())
                                    .setStartDelay(200)
                                    .withLayer()
                                    .start();
                        } else if (object instanceof OasSponsorshipUrlChangedEvent) {
                            // Stores the new URL so the next save and the Favorites navigation
                            // pass it on, then reloads the drawer web view.
                            mSponsorshipUrl = ((OasSponsorshipUrlChangedEvent) object).getSponsorshipUrl();

                            AdWebView webView = (AdWebView) mNavigationView.findViewById(R.id.webview);
                            webView.loadUrl(mSponsorshipUrl.toString());
                        } else if (object instanceof FeaturedHappyHoursUpdatedEvent) {
                            FeaturedHappyHoursUpdatedEvent event = (FeaturedHappyHoursUpdatedEvent) object;
                            // All four featured fields are replaced from the same event before the
                            // slots are redrawn.
                            mFeaturedHappyHours = event.getHappyHours();
                            mOasDetailsUrls = event.getOasDetailsUrls();
                            mOasClickToCallUrls = event.getOasClickToCallUrls();
                            mYieldMoDetails = event.getYieldMoDetails();

                            updateFeaturedHappyHours();
                        }
                    }
                }));
    }

    @Override
    protected void onPause() {
        // Clearing before super.onPause stops bus events from reaching a paused activity.
        mSubscriptions.clear();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only when the drawer is closed and not moving. During a drag, or
        // while the drawer is open, it closes the drawer instead.
        if (mDrawerState == DrawerLayout.STATE_IDLE && !mDrawerLayout.isDrawerOpen(Gravity.START)) {
            super.onBackPressed();
        } else {
            mDrawerLayout.closeDrawer(Gravity.START);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("sponsorship", mSponsorshipUrl);

        // Null fields are stored as null, and onCreate reads them back as null. Non-null
        // collections are copied into the concrete types the Bundle accepts.
        outState.putParcelableArrayList(HappyHour.TAG, mFeaturedHappyHours != null ? new ArrayList<>(mFeaturedHappyHours) : null);
        outState.putSerializable("DETAIL", mOasDetailsUrls != null ? new HashMap<>(mOasDetailsUrls) : null);
        outState.putSerializable("CLICK_TO_CALL", mOasClickToCallUrls != null ? new HashMap<>(mOasClickToCallUrls) : null);
        outState.putParcelable(YieldMo.TAG, mYieldMoDetails);

        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem menuItem) {
        boolean navigated = false;
        menuItem.setChecked(true);

        // Neither case starts an activity here. Each one queues a Runnable and closes the drawer,
        // and onDrawerClosed runs it; any other id returns false.
        switch (menuItem.getItemId()) {
            case R.id.drawer_happy_hours:
                mNavigationRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mNavigationView.getMenu().findItem(R.id.drawer_happy_hours).setChecked(true);

                        Intent intent = new Intent(BaseHappyHoursActivity.this, HappyHoursActivity.class);
                        ActivityHelper.startActivity(BaseHappyHoursActivity.this, intent);
                    }
                };

                mDrawerLayout.closeDrawer(Gravity.START);
                navigated = true;

                break;
            case R.id.drawer_favorites:
                mNavigationRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mNavigationView.getMenu().findItem(R.id.drawer_favorites).setChecked(true);

                        Intent intent = new Intent(BaseHappyHoursActivity.this, FavoritesActivity.class);
                        // Only the Favorites path forwards the sponsorship URL, under the same
                        // sponsorship key that onCreate reads from the intent.
                        intent.putExtra("sponsorship", mSponsorshipUrl);
                        ActivityHelper.startActivity(BaseHappyHoursActivity.this, intent);
                    }
                };

                mDrawerLayout.closeDrawer(Gravity.START);
                navigated = true;

                break;
            default:
                break;
        }

        return navigated;
    }

    /**
     * Ad URL loaded into the drawer web view. It is set from the intent, the saved bundle or an
     * OasSponsorshipUrlChangedEvent.
     */
    private OasUrl mSponsorshipUrl;

    /**
     * Shared by all three featured slots. The clicked view's id picks the index into
     * mFeaturedHappyHours; for example, featured_happy_hour_2 gives 1.
     */
    private View.OnClickListener featuredHappyHourClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = -1;

            switch (view.getId()) {
                case R.id.featured_happy_hour_1:
                    position = 0;
                    break;
                case R.id.featured_happy_hour_2:
                    position = 1;
                    break;
                case R.id.featured_happy_hour_3:
                    position = 2;
                    break;
                default:
                    // Only the three slot layouts get this listener, so any other id is treated as
                    // a programming error.
                    throw new IllegalStateException("position " + position + " is not valid");
            }

            // The onResume subscriber picks up the posted selection and opens the detail screen at
            // this index. With no featured list, the click does nothing.
            if (mFeaturedHappyHours != null) {
                mBus.post(new HappyHourSelectedEvent(mFeaturedHappyHours, position, mOasDetailsUrls, mOasClickToCallUrls, mYieldMoDetails));
            }
        }
    };

    /**
     * Redraws the three fixed drawer slots from mFeaturedHappyHours. Slot i shows item i when that
     * item exists and is hidden and emptied otherwise, so a list of two shows slots 0 and 1 and
     * hides slot 2, while a null list hides all three.
     */
    private void updateFeaturedHappyHours() {
        for (int i = 0; i < 3; i++) {
            int featuredLayoutId = -1;
            int featuredImageId = -1;
            int featuredNameId = -1;
            int featuredDescriptionId = -1;
            int featuredEndTimeId = -1;
            int featuredDistanceId = -1;

            // Each slot has its own set of view ids inside the navigation view, and the switch
            // picks the set for slot i.
            switch (i) {
                case 0:
                    featuredLayoutId = R.id.featured_happy_hour_1;
                    featuredImageId = R.id.featured_image_1;
                    featuredNameId = R.id.featured_name_1;
                    featuredDescriptionId = R.id.featured_description_1;
                    featuredEndTimeId = R.id.featured_end_time_1;
                    featuredDistanceId = R.id.featured_distance_1;

                    break;
                case 1:
                    featuredLayoutId = R.id.featured_happy_hour_2;
                    featuredImageId = R.id.featured_image_2;
                    featuredNameId = R.id.featured_name_2;
                    featuredDescriptionId = R.id.featured_description_2;
                    featuredEndTimeId = R.id.featured_end_time_2;
                    featuredDistanceId = R.id.featured_distance_2;

                    break;
                case 2:
                    featuredLayoutId = R.id.featured_happy_hour_3;
                    featuredImageId = R.id.featured_image_3;
                    featuredNameId = R.id.featured_name_3;
                    featuredDescriptionId = R.id.featured_description_3;
                    featuredEndTimeId = R.id.featured_end_time_3;
                    featuredDistanceId = R.id.featured_distance_3;

                    break;
                default:
                    throw new IllegalStateException("index " + i + " not valid");
            }

            View featuredLayout = mNavigationView.findViewById(featuredLayoutId);
            ImageView featuredImage = (ImageView) mNavigationView.findViewById(featuredImageId);
            TextView featuredNameTextView = (TextView) mNavigationView.findViewById(featuredNameId);
            TextView featuredDescriptionTextView = (TextView) mNavigationView.findViewById(featuredDescriptionId);
            TextView featuredEndTimeTextView = (TextView) mNavigationView.findViewById(featuredEndTimeId);
            TextView featuredDistanceTextView = (TextView) mNavigationView.findViewById(featuredDistanceId);

            if (mFeaturedHappyHours != null && i < mFeaturedHappyHours.size()) {
                HappyHour featuredHappyHour = mFeaturedHappyHours.get(i);

                List<String> images = featuredHappyHour.getImages();

                // Only the first image is shown, center-cropped. Without images the image view is
                // hidden and cleared, so a reused slot shows no stale picture.
                if (images != null && !images.isEmpty()) {
                    Glide.with(this)
                            .load(images.get(0))
                            .centerCrop()
                            .into(featuredImage);

                    featuredImage.setVisibility(View.VISIBLE);
                } else {
                    featuredImage.setVisibility(View.GONE);
                    featuredImage.setImageBitmap(null);
                }

                featuredNameTextView.setText(featuredHappyHour.getName());
                featuredDescriptionTextView.setText(featuredHappyHour.getSpannedDescription());
                featuredEndTimeTextView.setText(featuredHappyHour.getReadableEndTime());
                featuredDistanceTextView.setText(featuredHappyHour.getReadableDistance());

                // A visible slot always has the shared listener attached. Hidden slots have it
                // removed, so they cannot post a selection.
                featuredLayout.setOnClickListener(featuredHappyHourClickListener);
                featuredLayout.setVisibility(View.VISIBLE);
            } else {
                featuredLayout.setVisibility(View.GONE);
                featuredLayout.setOnClickListener(null);

                featuredImage.setImageBitmap(null);

                featuredNameTextView.setText(null);
                featuredDescriptionTextView.setText(null);
                featuredEndTimeTextView.setText(null);
                featuredDistanceTextView.setText(null);
            }
        }
    }

    /**
     * Checks the drawer item the subclass names for this screen. If that is null, both drawer
     * entries are unchecked so neither appears selected.
     */
    private void checkNavigationMenuItem() {
        MenuItem navigationMenuItem = getNavigationMenuItem();

        if (navigationMenuItem != null) {
            navigationMenuItem.setChecked(true);
        } else {
            Menu navigationMenu = mNavigationView.getMenu();

            navigationMenu.findItem(R.id.drawer_favorites).setChecked(false);
            navigationMenu.findItem(R.id.drawer_happy_hours).setChecked(false);
        }
    }

    /**
     * Drawer entry for this screen, or null when no entry matches it.
     */
    protected abstract MenuItem getNavigationMenuItem();
}
