/*
 * Shows a swipeable pager of happy hour details above a map with one marker per happy hour. A
 * sliding panel shows the current item's name and description when collapsed, alongside a
 * directions button. The list, the two URL maps and the YieldMo object arrive as intent extras.
 * The pager position is the shared index into mHappyHours, mHappyHoursMarkers and the pages, and
 * mCurrentHappyHour tracks the item at that index. Page changes update the panel text, marker
 * icons and camera, and marker clicks switch pages. Lifecycle callbacks are forwarded to the map
 * of every page view, and panel changes are reported to the analytics tracker.
 */
package com.fenrario.happyhours.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.fenrario.happyhours.DeviceId;
import com.fenrario.happyhours.R;
import com.fenrario.happyhours.model.FavoritesManager;
import com.fenrario.happyhours.util.FabHelper;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.tormetra.android.api.Client;
import com.tormetra.android.data.model.HappyHour;
import com.tormetra.android.data.model.YieldMo;
import com.tormetra.android.di.FragmentActivityInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import timber.log.Timber;

public class HappyHourDetailsActivity extends BaseActivity {
    /**
     * Map from the SupportMapFragment; it stays null if getMap returns null, and each use checks
     * for that.
     */
    private GoogleMap mMap;
    private static final int DEFAULT_ZOOM_LEVEL = 14;
    @InjectView(R.id.sliding_up_panel_layout) SlidingUpPanelLayout mSlidingUpPanelLayout;
    @InjectView(R.id.sliding_panel) ViewGroup mSlidingPanel;
    @InjectView(R.id.map) View mMapLayout;
    @InjectView(R.id.sliding_panel_name) TextView mSlidingPanelName;
    @InjectView(R.id.sliding_panel_description) TextView mSlidingPanelDescription;
    @InjectView(R.id.fab_directions) FloatingActionButton mDirectionsButton;
    @InjectView(R.id.happy_hour_details_pager) ViewPager mPager;
    @Inject Client mApiClient;
    @Inject FavoritesManager mFavoritesManager;
    @Inject Tracker mTracker;

    @Inject @DeviceId String mDeviceId;

    private Subscription mMapSubscription;
    /**
     * One marker per happy hour, stored at the same index as the item in mHappyHours and as its
     * pager page, so a position selects its marker and a marker's index selects its page.
     */
    private List<Marker> mHappyHoursMarkers;
    private BitmapDescriptor mMarkerDescriptor;
    private BitmapDescriptor mSelectedMarkerDescriptor;
    /**
     * True only while a page change was started by clicking a marker of another page;
     * onPageSelected then animates the camera instead of jumping, and resets the flag.
     */
    private boolean mMarkerClicked;
    /**
     * Picks the layout in getContentView and decides whether the panel starts opaque with the FAB
     * shown; it is also saved across recreation.
     */
    private boolean mIsSlidingPanelCollapsed;
    private List<HappyHour> mHappyHours;
    private YieldMo mYieldMo;
    private Map<String, String> mOasDetailsUrls;
    private Map<String, String> mOasClickToCallUrls;
    /**
     * Item at the current pager position, set by setUpMap and updateSlidingPanel.
     */
    private HappyHour mCurrentHappyHour;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Read before super.onCreate because getContentView picks the layout from this flag; after
        // recreation the layout still follows the intent extra, and the field is overwritten from
        // the saved state further down.
        mIsSlidingPanelCollapsed = intent.getBooleanExtra("SLIDING_PANEL_COLLAPSED", false);
        super.onCreate(savedInstanceState);

        // Tag tracks whether the FAB is currently shown
        mDirectionsButton.setTag(mIsSlidingPanelCollapsed);

        mMarkerDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_marker);
        mSelectedMarkerDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_marker_selected);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The list drives the pager, markers and panel; the two maps and the YieldMo object are
        // only handed to the pager adapter.
        mHappyHours = intent.getParcelableArrayListExtra(HappyHour.TAG);
        mOasDetailsUrls = (HashMap<String, String>) intent.getSerializableExtra("DETAIL");
        mOasClickToCallUrls = (HashMap<String, String>) intent.getSerializableExtra("CLICK_TO_CALL");
        mYieldMo = intent.getParcelableExtra(YieldMo.TAG);
        final int parallaxOffset = getResources().getDimensionPixelSize(R.dimen.sliding_panel_parallax_offset);
        // On a fresh start the intent decides the panel state: collapsed is applied after layout
        // through post, otherwise the map is shifted up by the parallax offset, e.g. an offset of
        // 48 px moves translationY from 0 to -48.
        if (savedInstanceState == null) {
            boolean collapsed = intent.getBooleanExtra("SLIDING_PANEL_COLLAPSED", false);
            if (collapsed) {
                mSlidingUpPanelLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSlidingUpPanelLayout.setPanelState(PanelState.COLLAPSED);
                    }
                });
            } else {
                mMapLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // should be invoked after map inflation
                        mMapLayout.setTranslationY(mMapLayout.getTranslationY() - parallaxOffset);
                    }
                });
            }
        } else {
            // After recreation the panel restores its own state, so the shift is applied only if
            // the panel turns out expanded once laid out.
            mSlidingUpPanelLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (mSlidingUpPanelLayout.getPanelState() == PanelState.EXPANDED) {
                        mMapLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                // should be invoked after map inflation
                                mMapLayout.setTranslationY(mMapLayout.getTranslationY() - parallaxOffset);
                            }
                        });
                    }
                }
            });
        }

        mPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.view_pager_margin));
        mPager.addOnPageChangeListener(mPageChangeListener);

        // The adapter creates its page views up front and exposes them through getViews, so each
        // page's map can get onCreate with the saved state here and the later lifecycle calls.
        HappyHourDetailsPagerAdapter adapter = new HappyHourDetailsPagerAdapter(this, mHappyHours, mOasDetailsUrls, mOasClickToCallUrls, mYieldMo,
                mFavoritesManager, mApiClient, mTracker, mDeviceId);
        mPager.setAdapter(adapter);
        ListIterator<HappyHourDetailsView> viewsIterator = adapter.getViews();
        while (viewsIterator.hasNext()) {
            viewsIterator.next().mMap.onCreate(savedInstanceState);
        }

        mSlidingUpPanelLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Makes the panel visible as soon as a drag starts, in case it was hidden.
                if (mSlidingPanel.getVisibility() != View.VISIBLE) {
                    mSlidingPanel.setVisibility(View.VISIBLE);
                }

                // The tag records whether the FAB is shown, so it is hidden once per slide rather
                // than on every offset; a null tag counts as not shown.
                if (mDirectionsButton.getTag() != null && (Boolean)mDirectionsButton.getTag()) {
                    mDirectionsButton.setTag(false);
                    mDirectionsButton.setClickable(false);
                    FabHelper.hideFab(mDirectionsButton);
                }

                // slideOffset runs from 0 when collapsed to 1 when expanded, so the panel fades as
                // it rises, e.g. 0.25 gives alpha 0.75.
                mSlidingPanel.setAlpha(1 - slideOffset);
            }

            @Override
            public void onPanelCollapsed(View panel) {
                // A collapsed panel expands again when tapped; onPanelExpanded removes this
                // listener.
                mSlidingPanel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mSlidingUpPanelLayout.setPanelState(PanelState.EXPANDED);
                    }
                });
                if (mMap != null) {
                    // The my-location layer is on only while the panel is collapsed; setUpMap
                    // applies the same rule at start.
                    mMap.setMyLocationEnabled(true);
                }
                mDirectionsButton.setTag(true);
                mDirectionsButton.setClickable(true);
                FabHelper.showFab(mDirectionsButton);
                mIsSlidingPanelCollapsed = true;
                // The event value is the current happy hour's id; "triggered" marks the panel
                // collapsing onto the map, and "cancelled" in onPanelExpanded marks it expanding
                // again.
                mTracker.setScreenName("Detail");
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("ui_action")
                        .setAction("triggered")
                        .setLabel("map")
                        .setValue(mCurrentHappyHour.getId())
                        .build());
            }

            @Override
            public void onPanelExpanded(View panel) {
                mSlidingPanel.setOnClickListener(null);
                mSlidingPanel.setClickable(false);
                if (mMap != null) {
                    mMap.setMyLocationEnabled(false);
                }
                mIsSlidingPanelCollapsed = false;
                mTracker.setScreenName("Detail");
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("ui_action")
                        .setAction("cancelled")
                        .setLabel("map")
                        .setValue(mCurrentHappyHour.getId())
                        .build());
            }

            @Override
            public void onPanelAnchored(View panel) {
                // do nothing
            }

            @Override
            public void onPanelHidden(View panel) {
                // do nothing
            }
        });

        // On a fresh start the pager jumps to the index extra (0 if absent); after recreation the
        // pager keeps its own position and the collapsed flag comes from the saved state.
        int index = intent.getIntExtra("index", 0);
        if (savedInstanceState == null) {
            mPager.setCurrentItem(index);
        } else {
            mIsSlidingPanelCollapsed = savedInstanceState.getBoolean("SLIDING_PANEL_COLLAPSED");
        }
        // Sets mCurrentHappyHour, whose id the tracking below reads.
        updateSlidingPanel(mPager.getCurrentItem());
        // Applies the starting look without animation: collapsed means an opaque, clickable panel
        // and a full-size, clickable FAB; expanded means a transparent panel and a FAB scaled to
        // 0.
        if (mIsSlidingPanelCollapsed) {
            mTracker.setScreenName("Detail");
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("ui_action")
                    .setAction("triggered")
                    .setLabel("map")
                    .setValue(mCurrentHappyHour.getId())
                    .build());
            mSlidingPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSlidingUpPanelLayout.setPanelState(PanelState.EXPANDED);
                }
            });
            mSlidingPanel.setClickable(true);
            mDirectionsButton.setClickable(true);
            mSlidingPanel.setAlpha(1.0f);
            mDirectionsButton.setScaleX(1.0f);
            mDirectionsButton.setScaleY(1.0f);
        } else {
            mTracker.setScreenName("Detail");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            mSlidingPanel.setOnClickListener(null);
            mSlidingPanel.setClickable(false);
            mDirectionsButton.setClickable(false);
            mSlidingPanel.setAlpha(0.0f);
            mDirectionsButton.setScaleX(0.0f);
            mDirectionsButton.setScaleY(0.0f);
        }

        // The map is set up last, once the pager position and mCurrentHappyHour are final.
        setUpMapIfNeeded();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards resume to the map of every page view, not only the visible one.
        ListIterator<HappyHourDetailsView> viewsIterator = ((HappyHourDetailsPagerAdapter)mPager.getAdapter()).getViews();
        while (viewsIterator.hasNext()) {
            viewsIterator.next().mMap.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ListIterator<HappyHourDetailsView> viewsIterator = ((HappyHourDetailsPagerAdapter)mPager.getAdapter()).getViews();
        while (viewsIterator.hasNext()) {
            viewsIterator.next().mMap.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the marker subscription before the page maps are destroyed.
        if (mMapSubscription != null) {
            mMapSubscription.unsubscribe();
        }
        ListIterator<HappyHourDetailsView> viewsIterator = ((HappyHourDetailsPagerAdapter)mPager.getAdapter()).getViews();
        while (viewsIterator.hasNext()) {
            viewsIterator.next().mMap.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored so that onCreate can restore the panel flag after recreation.
        outState.putBoolean("SLIDING_PANEL_COLLAPSED", mIsSlidingPanelCollapsed);

        ListIterator<HappyHourDetailsView> viewsIterator = ((HappyHourDetailsPagerAdapter)mPager.getAdapter()).getViews();
        while (viewsIterator.hasNext()) {
            viewsIterator.next().mMap.onSaveInstanceState(outState);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.report, menu);
        inflater.inflate(R.menu.share, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        HappyHourDetailsPagerAdapter adapter = (HappyHourDetailsPagerAdapter)mPager.getAdapter();
        // After Home, the current page view gets the next chance to handle the item, and the base
        // class gets it last.
        HappyHourDetailsView currentDetailsView = adapter.getItem(mPager.getCurrentItem());

        boolean handled = false;
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            handled = true;
        }
        if (!handled && currentDetailsView.onOptionsItemSelected(menuItem)) {
            handled = true;
        }
        if (!handled) {
            handled = super.onOptionsItemSelected(menuItem);
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Disable activity back transition animation
        overridePendingTransition(0, 0);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ListIterator<HappyHourDetailsView> viewsIterator = ((HappyHourDetailsPagerAdapter)mPager.getAdapter()).getViews();
        while (viewsIterator.hasNext()) {
            viewsIterator.next().mMap.onLowMemory();
        }
    }

    public void changePanelState(PanelState panelState) {
        mSlidingUpPanelLayout.setPanelState(panelState);
    }

    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the mMap.
        if (mMap == null) {
            // The FragmentManager is taken from the object graph rather than from the activity.
            FragmentManager fragmentManager = getObjectGraph().get(FragmentManager.class);
            // Try to obtain the mMap from the SupportMapFragment.
            mMap = ((SupportMapFragment) fragmentManager.findFragmentById(R.id.map)).getMap();
            // Check if we were successful in obtaining the mMap.
            if (mMap != null) {
                setUpMap();
            }
        }
    }

    private void setUpMap() {
        // google location is enabled in SlidingUpPanelListener.onPanelCollapsed
        if (mSlidingUpPanelLayout.getPanelState() == PanelState.COLLAPSED) {
            // Same rule as onPanelCollapsed: my-location only while the panel is collapsed.
            mMap.setMyLocationEnabled(true);
        }

        int position = mPager.getCurrentItem();

        // Re-reads the current item from the pager, which after recreation may differ from the
        // index extra.
        mCurrentHappyHour = mHappyHours.get(position);

        // A marker click moves the pager to that marker's page without smooth scrolling, and
        // onPageSelected then updates the panel, icons and camera; clicking the current page's
        // marker only consumes the event, leaving mMarkerClicked false.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                // Index of the clicked marker
                int clickedMarkerIndex = mHappyHoursMarkers.indexOf(marker);

                // Setting flag for camera update - the camera is animated only when the page change was caused by a marker click
                mMarkerClicked = clickedMarkerIndex != mPager.getCurrentItem();

                // Selects the page of the clicked marker
                mPager.setCurrentItem(clickedMarkerIndex, false);

                // Returning true means we will consume the event and not display the marker's info window
                return true;
            }
        });

        // Created before the subscription fills it; the marker click listener and onPageSelected
        // only read it afterwards.
        mHappyHoursMarkers = new ArrayList<>();

        // Observable.from emits the list in order, so each marker is inserted at its item's index
        // and the list lines up with mHappyHours, e.g. the third item's marker lands at index 2.
        mMapSubscription = Observable.from(mHappyHours).subscribe(new Action1<HappyHour>() {
            @Override
            public void call(HappyHour happyHour) {
                Marker marker;
                LatLng latLng = new LatLng(happyHour.getLatitude(), happyHour.getLongitude());
                // Compared by reference, so only the current item's own object gets the selected
                // icon, the camera and the panel text.
                if (happyHour == mCurrentHappyHour) {
                    marker = mMap.addMarker(new MarkerOptions().position(latLng).title(happyHour.getTitle()).icon(mSelectedMarkerDescriptor));
                } else {
                    marker = mMap.addMarker(new MarkerOptions().position(latLng).title(happyHour.getTitle()).icon(mMarkerDescriptor));
                }

                mHappyHoursMarkers.add(mHappyHours.indexOf(happyHour), marker);

                if (happyHour == mCurrentHappyHour) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(happyHour.getLatitude(), happyHour.getLongitude()), DEFAULT_ZOOM_LEVEL));
                    mSlidingPanelName.setText(happyHour.getName());
                    mSlidingPanelDescription.setText(happyHour.getContent());
                }
            }
        });
    }

    private void updateSlidingPanel(int position) {
        // Sets mCurrentHappyHour, which the directions button, the tracker events and the
        // previous-marker lookup in onPageSelected rely on.
        mCurrentHappyHour = mHappyHours.get(position);
        mSlidingPanelName.setText(mCurrentHappyHour.getName());
        mSlidingPanelDescription.setText(mCurrentHappyHour.getContent());
    }

    @OnClick(R.id.fab_directions)
    public void onDirectionsFabClicked(View view) {
        // Destination has the form "address city, state zip", encoded so that a character such as
        // '#' stays part of it.
        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + Uri.encode(mCurrentHappyHour.getAddress() + " " + mCurrentHappyHour.getCity() + ", "
                + mCurrentHappyHour.getState() + " " + mCurrentHappyHour.getZipCode()));
        // Built from the current happy hour's address fields, so it targets whichever page is
        // shown at click time.
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Restricted to the Google Maps app. If no activity matches, a toast says so.
        mapIntent.setPackage("com.google.android.apps.maps");
        try {
            startActivity(mapIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No navigation app found", Toast.LENGTH_SHORT).show(); //TODO string res
        }
    }

    /**
     * Keeps the panel, marker icons and camera in step with the pager.
     */
    final OnPageChangeListener mPageChangeListener = new OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
            // do nothing
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // do nothing
        }

        @Override
        public void onPageSelected(int position) {
            Timber.d("onPageSelected()");

            // Taken before updateSlidingPanel replaces mCurrentHappyHour, so it still names the
            // page being left, e.g. swiping from page 2 to 3 gives 2; marker 3 is then set to the
            // selected icon and marker 2 to the plain one.
            int previousMarkerPosition = mHappyHours.indexOf(mCurrentHappyHour);

            updateSlidingPanel(position);

            // Markers exist only when the map was set up, so icon and camera updates are skipped
            // without a map.
            if (mMap != null) {
                mHappyHoursMarkers.get(position).setIcon(mSelectedMarkerDescriptor);
                mHappyHoursMarkers.get(previousMarkerPosition).setIcon(mMarkerDescriptor);

                // After a marker click the camera glides to the new spot; after a swipe it jumps
                // there.
                if (mMarkerClicked) {
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(mCurrentHappyHour.getLatitude(), mCurrentHappyHour.getLongitude()), DEFAULT_ZOOM_LEVEL));
                } else {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(mCurrentHappyHour.getLatitude(), mCurrentHappyHour.getLongitude()), DEFAULT_ZOOM_LEVEL));
                }

                // only track view if sliding panel is visible
                if (mSlidingUpPanelLayout != null && mSlidingUpPanelLayout.getPanelState() != PanelState.COLLAPSED) {
                    mTracker.setScreenName("Detail");
                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                }
            }

            // Cleared whether or not there is a map, so a later swipe never animates because of an
            // earlier click.
            mMarkerClicked = false;
        }
    };

    @Override
    protected int getContentView() {
        // Two layouts depending on whether the panel starts collapsed; the flag must be set before
        // this is called.
        return mIsSlidingPanelCollapsed ? R.layout.activity_happy_hour_details_collapsed : R.layout.activity_happy_hour_details;
    }

    @Override
    protected void injectDependencies() {
        // The injector receives this activity and a single FragmentActivityModule and is stored in
        // the inherited mInjector field.
        final Set<Object> modules = new HashSet<>();
        modules.add(new FragmentActivityModule());

        mInjector = new FragmentActivityInjector(this, modules);
    }
}
