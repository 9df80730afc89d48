/*
 * Shows a list of happy hours near a location for a chosen day and time, a featured card above the
 * list, an error footer for failed later pages, and a filter dialog. On first creation it loads
 * the city names, then a device location or a geocoded city, and calls reload, which requests page
 * mPage and turns the response into list items with ad entries mixed in. checkEndlessScroll calls
 * reload again near the end of the list until an empty page sets mIsFinished. Filters,
 * swipe-to-refresh and the error footer all reset or retry through reload, and shared-bus events
 * pass the day, time, selections and ad URLs to other screens. mLatitude and mLongitude hold the
 * device position, with both zero meaning none, while mSearchLatitude and mSearchLongitude hold
 * the point searched.
 */
package com.fenrario.happyhours.ui;

import android.app.SearchManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.location.LocationRequest;
import com.fenrario.happyhours.R;
import com.fenrario.happyhours.ui.event.FeaturedHappyHoursUpdatedEvent;
import com.fenrario.happyhours.ui.event.HappyHourSelectedEvent;
import com.fenrario.happyhours.ui.event.HappyHoursRefreshEvent;
import com.fenrario.happyhours.ui.event.HappyHoursScrollStateChangedEvent;
import com.fenrario.happyhours.ui.event.OasSponsorshipUrlChangedEvent;
import com.fenrario.happyhours.ui.view.ClearableAutoCompleteTextView;
import com.fenrario.happyhours.util.FabHelper;
import com.fenrario.happyhours.util.LocationHelper;
import com.tormetra.android.api.Client;
import com.tormetra.android.api.Facet;
import com.tormetra.android.api.FacetResponse;
import com.tormetra.android.api.NeighborhoodsResponse;
import com.tormetra.android.api.SearchResultResponse;
import com.tormetra.android.data.model.HappyHour;
import com.tormetra.android.data.model.Neighborhood;
import com.tormetra.android.data.model.OasUrl;
import com.tormetra.android.data.model.OasUrls;
import com.tormetra.android.data.model.Sharethrough;
import com.tormetra.android.data.model.YieldMo;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.app.AppObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class HappyHoursFragment extends BaseHappyHoursFragment {

    /**
     * Sent unchanged as the radius argument of every happyHours request in reload.
     */
    private static final int DEFAULT_RADIUS = 100;
    /**
     * 24-hour "H:mm" is the form mTime is kept, saved and sent in, e.g. "17:45". The readable
     * "h:mma" form below is what the filter dialog shows, e.g. "5:45PM" in an English locale.
     * Values are converted between the two with parse and format.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("H:mm", Locale.getDefault());
    private static final SimpleDateFormat READABLE_TIME_FORMAT = new SimpleDateFormat("h:mma", Locale.getDefault());

    @Inject ReactiveLocationProvider mLocationProvider;
    @Inject Client mApiClient;
    @Inject Tracker mTracker;

    /**
     * Filled with the city names from the facets request and used by the city picker dialog and
     * the city autocomplete. Stays null until that request succeeds, and it is saved with the
     * other filters.
     */
    private String[] mCities;

    /**
     * Short day name ("EEE": the JVM host has no standalone "ccc"). Lowercased, it becomes mDay (e.g.
     * "tue" in an English locale), and the days spinner labels are matched against it by prefix.
     */
    private final SimpleDateFormat SHORT_DAY_FORMAT = new SimpleDateFormat("EEE", Locale.getDefault());
    /**
     * Used only to turn the lowercase short day in mDay back into a full day name for the refresh
     * event, e.g. "tue" becomes "Tuesday".
     */
    private final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("EEEE", Locale.getDefault());

    /**
     * Page to request next. It starts at 1, goes up only after a page with items arrives, and is
     * reset to 1 by a refresh or by new filters. Page 1 is the only page that updates the featured
     * fields and passes true when adding ad URLs.
     */
    private int mPage = 1;

    /**
     * Empty for the default list. A search launch sets it from the query text, and it is sent with
     * every page request.
     */
    private String mKeyword = "";

    /**
     * When true, the day or time follows the clock: a swipe refresh recomputes mDay or mTime, and
     * the filter dialog shows "Today" or "Right now". When false, the value chosen in the filters
     * is kept.
     */
    private boolean mIsCurrentDay;
    private boolean mIsCurrentTime;

    /**
     * mIsFinished is set when a page comes back empty while items are already listed, and it stops
     * endless scrolling until a refresh or new filters clear it. mIsLoading is true from the start
     * of reload until its subscriber reaches onNext or onError, and it blocks both endless
     * scrolling and the filter dialog.
     */
    private boolean mIsFinished;
    private boolean mIsLoading;

    /**
     * The device position, where both zero means no fix. reload and the neighborhood lookup test
     * for that case. The search fields are the point the results are centred on: either the device
     * position or a geocoded city.
     */
    private double mLatitude;
    private double mLongitude;
    private double mSearchLatitude;
    private double mSearchLongitude;

    private String mTime;
    private String mCity;
    private String mDay;

    /**
     * mNeighborhoods is the last list from the API, and its order matches the rows of the
     * neighborhood dialog's list. The selected list feeds the comma-joined id filter in reload,
     * and it is cleared whenever the city text changes.
     */
    private List<Neighborhood> mNeighborhoods;
    private List<Neighborhood> mSelectedNeighborhoods = new ArrayList<>();

    // featured
    private HappyHour mFeaturedHappyHour;
    /**
     * Set from the featured results section of page 1, or null when that section is empty.
     * updateFeaturedHappyHours posts it to other screens.
     */
    private List<HappyHour> mFeaturedHappyHours;

    /**
     * Rebuilt from the first entry of the response's ad section on every page. It goes to the
     * adapter, the bus events, the map intent and the saved state.
     */
    private YieldMo mYieldMoDetails;

    @InjectView(R.id.featured_happy_hour_card) CardView mFeaturedHappyHourCard;
    @InjectView(R.id.featured_image) ImageView mFeaturedImageView;
    @InjectView(R.id.featured_name) TextView mFeaturedNameTextView;
    @InjectView(R.id.featured_description) TextView mFeaturedDescriptionTextView;
    @InjectView(R.id.featured_end_time) TextView mFeaturedEndTimeView;
    @InjectView(R.id.featured_distance) TextView mFeaturedDistanceView;
    /**
     * Resting translation of the featured card, read once at its first pre-draw. The show and hide
     * animations move the card relative to this value with a 100 px offset.
     */
    private float mFeaturedHappyHourTranslationY;

    /**
     * Posts the featured item as a one-item selection at position 0. It is paired with the first
     * value from each of the adapter's ad URL maps, keyed by the item's unique id. A map with no
     * values gives an empty map, and nothing is posted when no featured item is set.
     */
    private View.OnClickListener featuredHappyHourClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mFeaturedHappyHour != null) {
                // ads
                List<HappyHour> happyHours = new ArrayList<>();
                happyHours.add(mFeaturedHappyHour);

                Map<String, String> oasDetailsUrls = new HashMap<>();
                Iterator<String> oasDetailsUrlsIterator = mHappyHoursAdapter.getOasDetailsUrls().values().iterator();
                if (oasDetailsUrlsIterator.hasNext()) {
                    oasDetailsUrls.put(mFeaturedHappyHour.getUniqueId(), oasDetailsUrlsIterator.next());
                }

                Map<String, String> oasClickToCallUrls = new HashMap<>();
                Iterator<String> oasClickToCallUrlsIterator = mHappyHoursAdapter.getOasClickToCallUrls().values().iterator();
                if (oasClickToCallUrlsIterator.hasNext()) {
                    oasClickToCallUrls.put(mFeaturedHappyHour.getUniqueId(), oasClickToCallUrlsIterator.next());
                }

                mBus.post(new HappyHourSelectedEvent(happyHours, 0, oasDetailsUrls, oasClickToCallUrls, mYieldMoDetails));
            }
        }
    };

    @InjectView(R.id.error_footer) CardView mErrorFooter;
    @InjectView(R.id.error_footer_text) TextView mErrorFooterTextView;
    /**
     * Resting translation of the error footer, read at its first pre-draw. It works like the
     * featured card's value, but the footer hides by sliding 100 px down.
     */
    private float mErrorFooterTranslationY;

    /**
     * A failed page does not advance mPage, so reloading after hiding the footer asks for the same
     * page again.
     */
    private View.OnClickListener errorFooterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideErrorFooter(0);
            reload();
        }
    };

    public static HappyHoursFragment newInstance() {
        return new HappyHoursFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);

        // The listener removes itself, so it runs only once. By then layout has placed the card,
        // so the recorded translation is its resting position for later animations.
        mFeaturedHappyHourCard.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mFeaturedHappyHourCard.getViewTreeObserver().removeOnPreDrawListener(this);
                mFeaturedHappyHourTranslationY = mFeaturedHappyHourCard.getTranslationY();
                return true;
            }
        });
        mFeaturedHappyHourCard.setOnClickListener(featuredHappyHourClickListener);

        mErrorFooter.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mErrorFooter.getViewTreeObserver().removeOnPreDrawListener(this);
                mErrorFooterTranslationY = mErrorFooter.getTranslationY();
                return true;
            }
        });
        mErrorFooter.setOnClickListener(errorFooterClickListener);

        // Tints the footer text's left compound drawable, index 0 in left, top, right, bottom
        // order, with the error colour. The layout must supply that left drawable, because wrap is
        // called on it directly.
        Drawable[] drawables = mErrorFooterTextView.getCompoundDrawables();
        Drawable wrapDrawable = DrawableCompat.wrap(drawables[0]);
        DrawableCompat.setTint(wrapDrawable, getResources().getColor(R.color.error_red));
        mErrorFooterTextView.setCompoundDrawables(wrapDrawable, drawables[1], drawables[2], drawables[3]);

        // Pull-to-refresh restarts from page 1. It empties the list and hides the featured card,
        // re-reads the clock for a day or time that follows it, and then gets a fresh location
        // before reload runs.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsFinished = false;

                mPage = 1;
                mHappyHoursAdapter.clear();

                mFeaturedHappyHour = null;
                updateFeaturedHappyHour();

                // A day or time pinned in the filters is kept. Only values marked as following the
                // clock are recomputed.
                if (mIsCurrentDay) {
                    setCurrentDay();
                }
                if (mIsCurrentTime) {
                    setCurrentTime();
                }

                FabHelper.hideFab(mFab, 150);

                mSubscriptions.add(getCurrentLocation()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Location>() {
                            @Override
                            public void onCompleted() { }

                            @Override
                            public void onError(Throwable e) {
                                Timber.e("getLastKnownLocation() error", e);
                                showErrorView();
                            }

                            @Override
                            public void onNext(Location location) {
                                Timber.d("location: " + location);
                                if (location != null) {
                                    mLatitude = location.getLatitude();
                                    mLongitude = location.getLongitude();
                                    // The search point moves to the device only when no city
                                    // filter is set. With a city, the geocoded city point stays
                                    // the search centre and only the device position is updated.
                                    if (mCity == null || mCity.isEmpty()) {
                                        mSearchLatitude = mLatitude;
                                        mSearchLongitude = mLongitude;
                                    }
                                    reload();
                                } else {
                                    Timber.d("location is null");
                                    showErrorView();
                                }
                            }
                        })
                );
            }
        });

        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The launching intent tells a search launch, with ACTION_SEARCH and a query, apart from
        // the default list, both on restore and on first creation.
        Intent intent = getActivity().getIntent();
        // Restore path: no network request is made unless a page was loading. The list, ad URLs
        // and featured card come from the saved state.
        if (savedInstanceState != null) {
            // restore from saved instance state
            mPage = savedInstanceState.getInt("PAGE");
            mKeyword = savedInstanceState.getString("KEYWORD");
            mIsCurrentDay = savedInstanceState.getBoolean("IS_CURRENT_DAY");
            mIsCurrentTime = savedInstanceState.getBoolean("IS_CURRENT_TIME");
            mIsFinished = savedInstanceState.getBoolean("IS_FINISHED");
            mIsLoading = savedInstanceState.getBoolean("IS_LOADING");

            mYieldMoDetails = savedInstanceState.getParcelable(YieldMo.TAG);

            // Restores the coordinates, day, time, city and city list under the same keys
            // filtersToBundle wrote in onSaveInstanceState.
            filtersFromBundle(savedInstanceState);

            if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
                ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setTitle(mKeyword);
                }
            }

            // The featured card is filled at its next pre-draw, so it has been laid out before
            // showFeaturedHappyHour animates it toward the stored resting translation.
            mFeaturedHappyHour = savedInstanceState.getParcelable("featuredHappyHour");
            mFeaturedHappyHourCard.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mFeaturedHappyHourCard.getViewTreeObserver().removeOnPreDrawListener(this);
                    updateFeaturedHappyHour();
                    return true;
                }
            });

            mHappyHoursAdapter.setYieldMoDetails((YieldMo) savedInstanceState.getParcelable(YieldMo.TAG));
            // true is the same flag reload passes for page 1. Both maps are read back from the
            // Serializable entries written in onSaveInstanceState.
            mHappyHoursAdapter.addOasDetailsUrls(oasDetailsUrlsFromBundle(savedInstanceState), true);
            mHappyHoursAdapter.addOasClickToCallUrls(oasClickToCallUrlsFromBundle(savedInstanceState), true);
            // The saved list is put back as it was, ad entries included, so no page request is
            // needed to show it.
            mHappyHoursAdapter.addAll(savedInstanceState.getParcelableArrayList(HappyHour.TAG));

            // The restored item count decides between the list and the no-results view. The map
            // button is shown only when items exist.
            if (mHappyHoursAdapter.getItemCount() > 0) {
                showHappyHours();
                FabHelper.showFab(mFab, 500);
            } else {
                showNoResultsView();
                FabHelper.hideFab(mFab, 500);
            }

            // A page load cut off by the recreation starts again.
            if (mIsLoading) {
                reload();
            }
        } else {
            // first time
            if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
                // A search launch starts at page 1 with the trimmed query as keyword. The intent
                // must carry a FILTERS bundle, because filtersFromBundle reads from it directly.
                mPage = 1;

                mKeyword = intent.getStringExtra(SearchManager.QUERY).trim();

                Bundle filters = intent.getBundleExtra("FILTERS");
                filtersFromBundle(filters);

                mHappyHoursAdapter.clear();

                ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setTitle(mKeyword);
                }
            } else { // default
                // The default list follows the current day and the current time rounded up to the
                // next quarter hour.
                setCurrentDay();
                mIsCurrentDay = true;
                setCurrentTime();
                mIsCurrentTime = true;
            }

            showLoadingView();
            // The city names are fetched first, and the flatMap stores them before the location
            // lookup, so the city picker below has its items. An error in either step shows the
            // error view.
            mSubscriptions.add(
                    getCities()
                    .flatMap(new Func1<String[], Observable<Location>>() {
                        @Override
                        public Observable<Location> call(String[] cities) {
                            mCities = cities;
                            return getCurrentLocation();
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Location>() {
                        @Override
                        public void onCompleted() {
                            Log.d("HappyHoursFragment", "onCompleted()");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("HappyHoursFragment", "getCities() error: " + e.getMessage(), e);
                            Timber.e("getCities() error: " + e.getMessage(), e);
                            showErrorView();
                        }

                        @Override
                        public void onNext(final Location location) {
                            Timber.d("location: " + location);
                            // A city from the filters wins over the device position. The city is
                            // geocoded with up to 5 results, and the first result becomes the
                            // search point. The device position is kept when known, or zeroed so
                            // reload takes the no-fix branch.
                            if (mCity != null && !mCity.isEmpty()) { // city already chosen
                                mSubscriptions.add(
                                        mLocationProvider.getGeocodeObservable(mCity, 5)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<List<Address>>() {
                                            @Override
                                            public void onCompleted() {}

                                            @Override
                                            public void onError(Throwable e) {
                                                Timber.e("geocode failed", e);
                                                showErrorView();
                                            }

                                            @Override
                                            public void onNext(List<Address> addresses) {
                                                if (addresses != null && !addresses.isEmpty()) {
                                                    Address address = addresses.get(0);

                                                    mSearchLatitude = address.getLatitude();
                                                    mSearchLongitude = address.getLongitude();

                                                    if (location != null) {
                                                        mLatitude = location.getLatitude();
                                                        mLongitude = location.getLongitude();
                                                    } else {
                                                        mLatitude = 0;
                                                        mLongitude = 0;
                                                    }

                                                    reload();
                                                } else { // geocoder failed
                                                    showErrorView();
                                                }
                                            }
                                        })
                                );
                            } else if (location != null) {// location not null
                                mLatitude = location.getLatitude();
                                mSearchLatitude = mLatitude;
                                mLongitude = location.getLongitude();
                                mSearchLongitude = mLongitude;

                                reload();
                            } else { // location is null show the city picker
                                hideLoadingView();

                                new MaterialDialog.Builder(getActivity())
                                        .title(R.string.label_select_a_city)
                                        .items(mCities)
                                        .dismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                showErrorView();
                                            }
                                        })
                                        .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                                            @Override
                                            public boolean onSelection(MaterialDialog dialog, View view, int which, final CharSequence city) {
                                                mSubscriptions.add(
                                                        mLocationProvider.getGeocodeObservable(city.toString(), 5)
                                                        .subscribeOn(Schedulers.io())
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribe(new Observer<List<Address>>() {
                                                            @Override
                                                            public void onCompleted() {}

                                                            @Override
                                                            public void onError(Throwable e) {
                                                                Timber.e("geocode failed", e);
                                                                showErrorView();
                                                            }

                                                            @Override
                                                            public void onNext(List<Address> addresses) {
                                                                if (addresses != null && !addresses.isEmpty()) {
                                                                    Address address = addresses.get(0);

                                                                    // The device position is zeroed, so reload sends
                                                                    // only the picked city's geocoded point. The city is
                                                                    // stored in mCity and is saved with the filters.
                                                                    mLatitude = 0;
                                                                    mSearchLatitude = address.getLatitude();
                                                                    mLongitude = 0;
                                                                    mSearchLongitude = address.getLongitude();

                                                                    mCity = city.toString();
                                                                    reload();
                                                                } else { // geocoder failed
                                                                    showErrorView();
                                                                }
                                                            }
                                                        })
                                                );

                                                return true;
                                            }
                                        })
                                        .show();
                            }
                        }
                    })
            );
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-posts the current day and time, so listeners show them again whenever the fragment
        // resumes.
        postHappyHoursRefreshEvent();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.filter, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.options_filter:
                Timber.d("options_filter");

                // While a page is loading, the filter item is reported as unhandled and no dialog
                // opens, so filters cannot change during a request.
                if (mIsLoading) {
                    handled = false;
                    break;
                }

                // onPositive reads the dialog's views back into the filter fields. After show(),
                // the code below fills those same views with the current filters.
                MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                        .title(R.string.filter_by)
                        .customView(R.layout.include_filters, true)
                        .positiveText(R.string.apply)
                        .negativeText(R.string.cancel)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);

                                final View filtersView = dialog.getCustomView();
                                if (filtersView != null) {
                                    // city
                                    mCity = ((TextView) filtersView.findViewById(R.id.cities)).getText().toString();

                                    // day
                                    Spinner daysSpinner = (Spinner) filtersView.findViewById(R.id.days);
                                    // The first three letters of the selected day label, in
                                    // lowercase, become mDay. For example, "Tuesday" gives "tue",
                                    // and "Today" gives "tod", which switches back to the current
                                    // day. Every spinner label must be at least three characters
                                    // long.
                                    mDay = daysSpinner.getSelectedItem().toString().substring(0, 3).toLowerCase();
                                    if (mDay.equals("tod")) {
                                        setCurrentDay();
                                        mIsCurrentDay = true;
                                    } else {
                                        mIsCurrentDay = false;
                                    }

                                    // time
                                    try {
                                        String timeString = ((TextView) filtersView.findViewById(R.id.time)).getText().toString();
                                        // "Right now" must match the text set below for the
                                        // current time.
                                        if (timeString.equals("Right now")) {
                                            setCurrentTime();
                                            mIsCurrentTime = true;
                                        } else {
                                            // Converts the readable time back to 24-hour form,
                                            // e.g. "5:45PM" to "17:45". If parsing fails, mTime
                                            // and mIsCurrentTime keep their old values.
                                            mTime = TIME_FORMAT.format(READABLE_TIME_FORMAT.parse(((TextView) filtersView.findViewById(R.id.time)).getText().toString()));
                                            mIsCurrentTime = false;
                                        }
                                    } catch (ParseException e) {
                                        Timber.e("parse error", e);
                                    }

                                    // As in swipe-to-refresh, paging restarts from page 1 with an
                                    // empty list and no featured card.
                                    mIsFinished = false;

                                    mPage = 1;
                                    mHappyHoursAdapter.clear();

                                    mFeaturedHappyHour = null;
                                    updateFeaturedHappyHour();

                                    showLoadingView();
                                    FabHelper.hideFab(mFab, 150);

                                    // The city is geocoded with up to 5 results, and the first
                                    // result becomes the search point. A geocode error or an empty
                                    // result still reloads, using the previous search point. The
                                    // device position is not changed here.
                                    if (mCity != null && !mCity.isEmpty()) { // city chosen request geocoder to look up the lat long
                                        mSubscriptions.add(
                                                mLocationProvider.getGeocodeObservable(mCity, 5)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Observer<List<Address>>() {
                                                    @Override
                                                    public void onCompleted() {}

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        Timber.e("geocoder error", e);
                                                        reload();
                                                    }

                                                    @Override
                                                    public void onNext(List<Address> addresses) {
                                                        if (addresses != null && !addresses.isEmpty()) {
                                                            Address address = addresses.get(0);

                                                            mSearchLatitude = address.getLatitude();
                                                            mSearchLongitude = address.getLongitude();
                                                        }
                                                        reload();
                                                    }
                                                })
                                        );
                                    } else {
                                        // Without a city, the search centre goes back to a fresh
                                        // device position. If the location is null or the lookup
                                        // fails, the previous coordinates are used.
                                        mSubscriptions.add(
                                                getCurrentLocation()
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Observer<Location>() {
                                                    @Override
                                                    public void onCompleted() {}

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        Timber.e("location manager error", e);
                                                        reload();
                                                    }

                                                    @Override
                                                    public void onNext(Location location) {
                                                        if (location != null) {
                                                            mLatitude = location.getLatitude();
                                                            mSearchLatitude = mLatitude;
                                                            mLongitude = location.getLongitude();
                                                            mSearchLongitude = mLongitude;
                                                        }
                                                        reload();
                                                    }
                                                })
                                        );
                                    }
                                }
                            }
                        })
                        .show();

                // config dialog
                View filtersView = dialog.getCustomView();
                // Fills the dialog with the current filters and wires its clear buttons and
                // pickers.
                if (filtersView != null) {
                    final ClearableAutoCompleteTextView citiesTextView = (ClearableAutoCompleteTextView) filtersView.findViewById(R.id.cities);
                    final TextView neighborhoodsTextView = (TextView) filtersView.findViewById(R.id.neighborhoods);
                    final ImageView neighborhoodsClearView = (ImageView) filtersView.findViewById(R.id.neighborhoods_clear);

                    if (mCity != null) {
                        citiesTextView.setText(mCity);
                    }

                    // Any edit to the city text drops the chosen neighborhoods and resets their
                    // label. The neighborhood list is looked up from the city text, so old picks
                    // belong to another area.
                    citiesTextView.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            mSelectedNeighborhoods.clear();
                            neighborhoodsTextView.setText("All neighborhoods");
                            neighborhoodsClearView.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void afterTextChanged(Editable s) {}
                    });
                    // The cities are null until they have loaded, or when loading them failed.
                    ArrayAdapter<String> citiesAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line,
                            mCities != null ? mCities : new String[0]);
                    citiesTextView.setAdapter(citiesAdapter);

                    // neighborhoods
                    neighborhoodsClearView.setVisibility(mSelectedNeighborhoods.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                    neighborhoodsClearView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            neighborhoodsClearView.setVisibility(View.INVISIBLE);
                            neighborhoodsTextView.setText("All neighborhoods");
                            mSelectedNeighborhoods.clear();
                        }
                    });

                    // Joins the selected names with ", ", e.g. Downtown and Uptown give "Downtown,
                    // Uptown". With none selected, the label reads "All neighborhoods".
                    String neighborhoodNames = "";
                    for (int i = 0; i < mSelectedNeighborhoods.size(); i++) {
                        neighborhoodNames += mSelectedNeighborhoods.get(i).getName();
                        if (mSelectedNeighborhoods.size() > 1 && i < mSelectedNeighborhoods.size() - 1) {
                            neighborhoodNames += ", ";
                        }
                    }
                    if (neighborhoodNames.isEmpty()) {
                        neighborhoodNames = "All neighborhoods";
                    }
                    neighborhoodsTextView.setText(neighborhoodNames);

                    neighborhoodsTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                                    .title(R.string.select_neighborhoods)
                                    .customView(R.layout.include_neighborhoods, true)
                                    .positiveText(R.string.apply)
                                    .negativeText(R.string.cancel)
                                    .callback(new MaterialDialog.ButtonCallback() {
                                        @Override
                                        public void onPositive(MaterialDialog dialog) {
                                            // Rebuilds the selection from the checked rows. Row i
                                            // maps to mNeighborhoods index i because the list
                                            // adapter is always built from mNeighborhoods in its
                                            // current order.
                                            mSelectedNeighborhoods.clear();
                                            ListView neighborhoodsListView = (ListView) dialog.getCustomView().findViewById(R.id.neighborhoods_list_view);
                                            int i;
                                            SparseBooleanArray checked = neighborhoodsListView.getCheckedItemPositions();
                                            for (i = 0; i < neighborhoodsListView.getCount(); i++) {
                                                if (checked.get(i)) {
                                                    mSelectedNeighborhoods.add(mNeighborhoods.get(i));
                                                }
                                            }

                                            if (mSelectedNeighborhoods.size() > 0) {
                                                String neighborhoodNames = "";
                                                for (i = 0; i < mSelectedNeighborhoods.size(); i++) {
                                                    neighborhoodNames += mSelectedNeighborhoods.get(i).getName();
                                                    if (mSelectedNeighborhoods.size() > 1 && i < mSelectedNeighborhoods.size() - 1) {
                                                        neighborhoodNames += ", ";
                                                    }
                                                }
                                                neighborhoodsTextView.setText(neighborhoodNames);
                                                neighborhoodsClearView.setVisibility(View.VISIBLE);
                                            } else {
                                                neighborhoodsTextView.setText("All neighborhoods");
                                                neighborhoodsClearView.setVisibility(View.INVISIBLE);
                                            }
                                        }
                                    })
                                    .show();
                            final View neighborhoodsView = dialog.getCustomView();
                            if (neighborhoodsView != null) {
                                // The progress bar stays visible, and the sort spinner stays
                                // hidden, until the neighborhoods response or an error arrives.
                                final View progressBar = neighborhoodsView.findViewById(R.id.progress_bar);
                                progressBar.setVisibility(View.VISIBLE);

                                final Spinner sortSpinner = (Spinner) neighborhoodsView.findViewById(R.id.neighborhoods_sort_spinner);
                                sortSpinner.setVisibility(View.INVISIBLE);
                                // Position 0 sorts by distance, the same order the API is asked
                                // for below, so the first list shown needs no re-sort.
                                sortSpinner.setSelection(0, false);
                                sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // Sorts mNeighborhoods in place, rebuilds the list from it
                                        // and re-checks the selected entries. Indexes therefore
                                        // stay matched to rows for the apply step.
                                        if (position == 0) { // distance
                                            Collections.sort(mNeighborhoods, new Comparator<Neighborhood>() {
                                                @Override
                                                public int compare(Neighborhood lhs, Neighborhood rhs) {
                                                    return new Double(lhs.getDistance()).compareTo(rhs.getDistance());
                                                }
                                            });
                                        } else if (position == 1) { // name
                                            Collections.sort(mNeighborhoods, new Comparator<Neighborhood>() {
                                                @Override
                                                public int compare(Neighborhood lhs, Neighborhood rhs) {
                                                    return lhs.getName().compareTo(rhs.getName());
                                                }
                                            });
                                        }

                                        List<String> neighborhoodNames = new ArrayList<>();
                                        if (mNeighborhoods != null) {
                                            for (Neighborhood neighborhood : mNeighborhoods) {
                                                Timber.d("HappyHoursFragment", "neighborhood: " + neighborhood.getName());
                                                neighborhoodNames.add(neighborhood.getName());
                                            }
                                        }
                                        ListView neighborhoodsListView = (ListView) neighborhoodsView.findViewById(R.id.neighborhoods_list_view);
                                        neighborhoodsListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                        neighborhoodsListView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.select_dialog_multichoice_material, neighborhoodNames));
                                        for (int i = 0; i < mNeighborhoods.size(); i++) {
                                            if (mSelectedNeighborhoods.contains(mNeighborhoods.get(i))) {
                                                neighborhoodsListView.setItemChecked(i, true);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) { }
                                });

                                // get neighborhoods
                                mSubscriptions.add(mLocationProvider.getGeocodeObservable(citiesTextView.getText() != null ? citiesTextView.getText().toString() : "", 5)
                                        .flatMap(new Func1<List<Address>, Observable<NeighborhoodsResponse>>() {
                                            @Override
                                            public Observable<NeighborhoodsResponse> call(List<Address> addresses) {
                                                double latitude;
                                                double longitude;

                                                if (addresses != null && !addresses.isEmpty()) {
                                                    Address address = addresses.get(0);

                                                    latitude = address.getLatitude();
                                                    longitude = address.getLongitude();
                                                } else { // geocoder failed or no results
                                                    // Fallback when geocoding finds nothing: use the
                                                    // search point if there is no device fix (both
                                                    // zero), otherwise use the device position.
                                                    if (mLatitude == 0 && mLongitude == 0) { // use search point
                                                        latitude = mSearchLatitude;
                                                        longitude = mSearchLongitude;
                                                    } else { // use current location
                                                        latitude = mLatitude;
                                                        longitude = mLongitude;
                                                    }
                                                }

                                                return mApiClient.neighborhoods(latitude, longitude, "distance");
                                            }
                                        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                                        .subscribe(new Subscriber<NeighborhoodsResponse>() {
                                            @Override
                                            public void onCompleted() {}

                                            @Override
                                            public void onError(Throwable throwable) {
                                                Timber.e("neighborhoods onError() " + throwable.getMessage(), throwable);
                                                progressBar.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onNext(NeighborhoodsResponse neighborhoodsResponse) {
                                                progressBar.setVisibility(View.GONE);
                                                sortSpinner.setVisibility(View.VISIBLE);

                                                // The new list replaces mNeighborhoods. A row is
                                                // checked when mSelectedNeighborhoods contains that
                                                // entry, by equals.
                                                mNeighborhoods = neighborhoodsResponse.getNeighborhoods();
                                                List<String> neighborhoodNames = new ArrayList<>();
                                                if (mNeighborhoods != null) {
                                                    for (Neighborhood neighborhood : mNeighborhoods) {
                                                        Timber.d("HappyHoursFragment", "neighborhood: " + neighborhood.getName());
                                                        neighborhoodNames.add(neighborhood.getName());
                                                    }
                                                }
                                                ListView neighborhoodsListView = (ListView) neighborhoodsView.findViewById(R.id.neighborhoods_list_view);
                                                neighborhoodsListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                                neighborhoodsListView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.select_dialog_multichoice_material, neighborhoodNames));
                                                for (int i = 0; i < mNeighborhoods.size(); i++) {
                                                    if (mSelectedNeighborhoods.contains(mNeighborhoods.get(i))) {
                                                        neighborhoodsListView.setItemChecked(i, true);
                                                    }
                                                }
                                            }
                                        })
                                );
                            }
                        }
                    });

                    // date
                    final Spinner daysSpinner = (Spinner) filtersView.findViewById(R.id.days);
                    SpinnerAdapter daysAdapter = daysSpinner.getAdapter();
                    // Selects the first day label whose lowercase form starts with mDay, e.g.
                    // "tue" matches "Tuesday". If no label matches, the spinner keeps its current
                    // selection.
                    if (!mIsCurrentDay) { // not current day
                        int count = daysAdapter.getCount();
                        for (int i = 0; i < count; i++) {
                            if (((String) daysAdapter.getItem(i)).toLowerCase().startsWith(mDay)) {
                                daysSpinner.setSelection(i, true);
                                break;
                            }
                        }
                    } else { // current day
                        // Index 0 is the "Today" label, the one onPositive reads back as "tod".
                        daysSpinner.setSelection(0); // today
                    }

                    // time
                    final TextView timeTextView = (TextView) filtersView.findViewById(R.id.time);
                    // mTime is shown in readable form. If it cannot be parsed, it falls back to
                    // noon, written as "12:00" and shown as "12:00PM".
                    if (mIsCurrentTime) {
                        timeTextView.setText("Right now");
                    } else {
                        try {
                            timeTextView.setText(READABLE_TIME_FORMAT.format(TIME_FORMAT.parse(mTime)));
                        } catch (ParseException e) {
                            Timber.e("parse error", e);
                            mTime = "12:00";
                            timeTextView.setText("12:00PM");
                        }
                    }

                    final ImageView timeClearView = (ImageView) filtersView.findViewById(R.id.time_clear);
                    timeClearView.setVisibility(mIsCurrentTime ? View.INVISIBLE : View.VISIBLE);
                    timeClearView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            timeClearView.setVisibility(View.INVISIBLE);
                            timeTextView.setText("Right now");
                        }
                    });

                    timeTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                                    // Builds "H:mm" text from the picked values. For example, 17
                                    // and 5 give "17:5", which the parser reads as 17:05 and shows
                                    // as "5:05PM". mIsCurrentTime becomes false as soon as a time
                                    // is picked.
                                    String timeString = String.valueOf(hourOfDay) + ":" + String.valueOf(minute);
                                    try {
                                        timeTextView.setText(READABLE_TIME_FORMAT.format(TIME_FORMAT.parse(timeString)));
                                        timeClearView.setVisibility(View.VISIBLE);
                                        mIsCurrentTime = false;
                                    } catch (ParseException e) {
                                        Timber.e("parse error", e);
                                    }
                                }
                            };

                            // The picker opens at mTime, which must be in "H:mm" form. The last
                            // argument selects 12-hour display.
                            String[] timeSplit = mTime.split(":");
                            TimePickerDialog timePickerDialog = new TimePickerDialog(
                                    getActivity(),
                                    onTimeSetListener,
                                    Integer.valueOf(timeSplit[0]),
                                    Integer.valueOf(timeSplit[1]),
                                    false
                            );
                            timePickerDialog.show();
                        }
                    });

                    final ImageView daysClearView = (ImageView) filtersView.findViewById(R.id.days_clear);
                    // Each clear icon is shown only while a specific day or time is chosen.
                    // Tapping it sets the control back to today or right now.
                    daysClearView.setVisibility(mIsCurrentDay ? View.INVISIBLE : View.VISIBLE);
                    daysClearView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            daysClearView.setVisibility(View.INVISIBLE);
                            daysSpinner.setSelection(0);
                        }
                    });
                    daysSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Position 0, today, hides the day clear icon. Any other day shows it.
                            daysClearView.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) { }
                    });
                }

                handled = true;
                break;
            default:
                // Menu items other than the filter go to the superclass.
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onActivityCreated.
        outState.putInt("PAGE", mPage);

        outState.putString("KEYWORD", mKeyword);

        outState.putBoolean("IS_CURRENT_DAY", mIsCurrentDay);
        outState.putBoolean("IS_CURRENT_TIME", mIsCurrentTime);

        outState.putBoolean("IS_FINISHED", mIsFinished);
        outState.putBoolean("IS_LOADING", mIsLoading);

        outState.putParcelable(YieldMo.TAG, mYieldMoDetails);

        filtersToBundle(outState);

        // Both ad URL maps are stored as Serializable under "DETAIL" and "CLICK_TO_CALL". The cast
        // requires the adapter's maps to implement Serializable.
        oasDetailsUrlsToBundle(mHappyHoursAdapter.getOasDetailsUrls(), outState);
        oasClickToCallUrlsToBundle(mHappyHoursAdapter.getOasClickToCallUrls(), outState);

        // Saves a copy of every adapter item, ad entries included, so all items must be
        // Parcelable.
        outState.putParcelableArrayList(HappyHour.TAG, new ArrayList<Parcelable>(mHappyHoursAdapter.getItems()));

        outState.putParcelable("featuredHappyHour", mFeaturedHappyHour);

        super.onSaveInstanceState(outState);
    }

    /**
     * Returns a new bundle with the filter fields under the keys filtersFromBundle reads.
     */
    Bundle filtersToBundle() {
        return filtersToBundle(new Bundle());
    }

    Bundle filtersToBundle(Bundle bundle) {
        bundle.putDouble("LATITUDE", mLatitude);
        bundle.putDouble("LONGITUDE", mLongitude);
        bundle.putDouble("SEARCH_LATITUDE", mSearchLatitude);
        bundle.putDouble("SEARCH_LONGITUDE", mSearchLongitude);
        bundle.putString("DAY", mDay);
        bundle.putString("TIME", mTime);
        bundle.putString("CITY", mCity);
        bundle.putStringArray("CITIES", mCities);
        return bundle;
    }

    /**
     * Keys that are absent read as 0 for the coordinates and null for the strings and the city
     * list.
     */
    private void filtersFromBundle(Bundle bundle) {
        mLatitude = bundle.getDouble("LATITUDE");
        mLongitude = bundle.getDouble("LONGITUDE");
        mSearchLatitude = bundle.getDouble("SEARCH_LATITUDE");
        mSearchLongitude = bundle.getDouble("SEARCH_LONGITUDE");
        mDay = bundle.getString("DAY");
        mTime = bundle.getString("TIME");
        mCity = bundle.getString("CITY");
        mCities = bundle.getStringArray("CITIES");
    }

    /**
     * Returns the map stored by oasDetailsUrlsToBundle, or null when the key is absent. The cast
     * is unchecked.
     */
    private Map<String, String> oasDetailsUrlsFromBundle(Bundle bundle) {
        return (Map<String, String>) bundle.getSerializable("DETAIL");
    }

    private Map<String, String> oasClickToCallUrlsFromBundle(Bundle bundle) {
        return (Map<String, String>) bundle.getSerializable("CLICK_TO_CALL");
    }

    private Bundle oasDetailsUrlsToBundle(Map<String, String> oasUrls, Bundle bundle) {
        bundle.putSerializable("DETAIL", (Serializable) oasUrls);
        return bundle;
    }

    private Bundle oasClickToCallUrlsToBundle(Map<String, String> oasUrls, Bundle bundle) {
        bundle.putSerializable("CLICK_TO_CALL", (Serializable) oasUrls);
        return bundle;
    }

    /**
     * Loads mPage with the current filters. Bound to the fragment so results arrive on the main
     * thread. The request runs on the io scheduler, the mapping, which fills the adapter's ad
     * data and the featured fields, on the main thread.
     */
    private void reload() {
        // Set before the request starts, so endless scrolling and the filter menu stay blocked
        // until onNext or onError clears it.
        mIsLoading = true;

        showLoadingView();

        // Announces the day and time being loaded.
        postHappyHoursRefreshEvent();

        mSubscriptions.add(
                AppObservable.bindFragment(this, Observable.just(new Object())
                    .flatMap(new Func1<Object, Observable<? extends SearchResultResponse<HappyHour>>>() {
                        @Override
                        public Observable<? extends SearchResultResponse<HappyHour>> call(Object nothing) {
                            // Joins the selected ids with commas, e.g. ids 3 and 7 give "3,7".
                            // With no selection, the filter is an empty string.
                            String neighborhoodIds = "";
                            for (int i = 0; i < mSelectedNeighborhoods.size(); i++) {
                                neighborhoodIds += mSelectedNeighborhoods.get(i).getId();
                                if (mSelectedNeighborhoods.size() > 1 && i < mSelectedNeighborhoods.size() - 1) {
                                    neighborhoodIds += ",";
                                }
                            }

                            // With no device fix, the call without device coordinates is used.
                            // Otherwise the device position is sent along with the search point.
                            if (mLatitude == 0 && mLongitude == 0) { // no gps
                                return mApiClient.happyHours(mPage, mKeyword, mSearchLatitude, mSearchLongitude, DEFAULT_RADIUS, mDay, mTime, neighborhoodIds);
                            } else {
                                return mApiClient.happyHours(mPage, mKeyword, mSearchLatitude, mSearchLongitude, mLatitude, mLongitude, DEFAULT_RADIUS, mDay, mTime, neighborhoodIds);
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Func1<SearchResultResponse<HappyHour>, List<Parcelable>>() {
                        @Override
                        public List<Parcelable> call(SearchResultResponse<HappyHour> searchResultResponse) {
                            // Only page 1 replaces the featured item and the featured list. Later
                            // pages leave them as they are.
                            if (mPage == 1) {
                                List<HappyHour> featuredHappyHour = searchResultResponse.getFeaturedVenue().getData();
                                if (featuredHappyHour != null && !featuredHappyHour.isEmpty()) {
                                    mFeaturedHappyHour = featuredHappyHour.get(0);
                                } else {
                                    mFeaturedHappyHour = null;
                                }

                                List<HappyHour> featuredHappyHours = searchResultResponse.getFeaturedResultsSection().getData();
                                if (featuredHappyHours != null && !featuredHappyHours.isEmpty()) {
                                    mFeaturedHappyHours = featuredHappyHours;
                                } else {
                                    mFeaturedHappyHours = null;
                                }
                            }

                            List<Parcelable> items = new ArrayList<>();

                            // The ad section's data array is used twice: entry 0 feeds
                            // mYieldMoDetails, and entry 1 becomes the entry added after a
                            // non-empty page's results, so at least two entries are expected.
                            String[] yieldMo = searchResultResponse.getYieldMoSection().getData();
                            Timber.d("yield mo: " + yieldMo[0]);

                            OasUrl listUrl = null;

                            OasUrls oasUrls = searchResultResponse.getOasSection().getData();
                            if (oasUrls != null) {
                                OasUrl sponsorshipUrl = oasUrls.getSponsorshipUrl();
                                listUrl = oasUrls.getListUrl();
                                Timber.d("oas url: " + listUrl);

                                // The flag is true only for page 1, the same value passed when
                                // restoring saved state.
                                mHappyHoursAdapter.addOasDetailsUrls(oasUrls.getDetailsUrls(), mPage == 1);
                                mHappyHoursAdapter.addOasClickToCallUrls(oasUrls.getClickToCallUrls(), mPage == 1);

                                mBus.post(new OasSponsorshipUrlChangedEvent(sponsorshipUrl));
                            }

                            mYieldMoDetails = new YieldMo(yieldMo[0]);
                            mHappyHoursAdapter.setYieldMoDetails(mYieldMoDetails);

                            // Mixes ad entries into the results: the list URL (possibly null) goes
                            // after result index 1, and a Sharethrough placeholder goes after
                            // index 4. For example, 6 results give r0, r1, URL, r2, r3, r4,
                            // placeholder, r5, trailing entry: 9 items. Later pages are built the
                            // same way.
                            if (mPage == 1) {
                                List<HappyHour> happyHours = searchResultResponse.getSearchResultsSection().getData();
                                for (int i = 0; i < happyHours.size(); i++) {
                                    HappyHour happyHour = happyHours.get(i);
                                    items.add(happyHour);

                                    if (i == 1) {
                                        items.add(listUrl);
                                    } else if (i == 4) {
                                        items.add(new Sharethrough());
                                    }
                                }
                                // The trailing entry is added only after real results, so an empty
                                // page maps to an empty list, which onNext treats as the end of
                                // the list.
                                if (!happyHours.isEmpty()) {
                                    items.add(new YieldMo(yieldMo[1]));
                                }
                            } else {
                                List<HappyHour> happyHours = searchResultResponse.getSearchResultsSection().getData();
                                for (int i = 0; i < happyHours.size(); i++) {
                                    HappyHour happyHour = happyHours.get(i);
                                    items.add(happyHour);

                                    if (i == 1) {
                                        items.add(listUrl);
                                    } else if (i == 4) {
                                        items.add(new Sharethrough());
                                    }
                                }
                                if (!happyHours.isEmpty()) {
                                    items.add(new YieldMo(yieldMo[1]));
                                }
                            }

                            return items;
                        }
                    })
                )
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<Parcelable>>() {
                    @Override
                    public void onCompleted() { }

                    @Override
                    public void onError(Throwable error) {
                        Timber.d("onError()");
                        Timber.e(error.getMessage(), error);

                        // A page 1 failure replaces the screen with the error view. A later page
                        // keeps the list and shows the tappable error footer. mPage is unchanged,
                        // so a retry asks for the same page.
                        if (mPage == 1) {
                            showErrorView();
                            FabHelper.hideFab(mFab, 500);
                        } else {
                            showErrorFooter(0);
                        }

                        hideLoadingView();

                        mIsLoading = false;
                    }

                    @Override
                    public void onNext(List<Parcelable> happyHours) {
                        Timber.d("onNext()");

                        // An empty page with nothing listed means no results. With items already
                        // listed, it marks the end so checkEndlessScroll stops loading more.
                        if (happyHours.isEmpty()) { // end of list
                            if (mHappyHoursAdapter.getItemCount() == 0) { // no happy hours
                                showNoResultsView();
                                FabHelper.hideFab(mFab, 500);
                            } else {
                                showHappyHours();
                                FabHelper.showFab(mFab, 500);
                                mIsFinished = true;
                            }
                        } else { // add to list
                            // Sends a pagination analytics event only for pages after the first,
                            // with the page number as its value.
                            if (mPage > 1) {
                                mTracker.setScreenName("List");
                                mTracker.send(new HitBuilders.EventBuilder()
                                        .setCategory("ui_action")
                                        .setAction("triggered")
                                        .setLabel("pagination")
                                        .setValue(mPage)
                                        .build());
                            }

                            // The featured card and the featured-list event are updated only after
                            // the mapping has set the featured fields and the ad URL maps for page
                            // 1.
                            if (mPage == 1) {
                                updateFeaturedHappyHour();
                                updateFeaturedHappyHours();
                            }

                            mHappyHoursAdapter.addAll(happyHours);
                            showHappyHours();
                            FabHelper.showFab(mFab, 500);
                            // Advances to the next page only after a page with items.
                            mPage++;
                        }

                        hideLoadingView();

                        mIsLoading = false;

                        // 300 ms later, posts an idle scroll-state event, so listeners handle the
                        // new content as if scrolling had just stopped.
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mBus.post(new HappyHoursScrollStateChangedEvent(RecyclerView.SCROLL_STATE_IDLE));
                            }
                        }, 300);
                    }
                })
        );
    }

    @Override
    protected void checkEndlessScroll() {
        if (!mIsFinished) {
            if (!mIsLoading) {
                // end of the list
                if (mLayoutManager.findLastVisibleItemPosition() == mLayoutManager.getItemCount() - 2) {
                    reload();
                }
            }
        }
    }

    @Override
    protected void onScrollUp() {
        if (mFeaturedHappyHour != null) {
            // Scrolling up brings the featured card back after 200 ms, and scrolling down hides it
            // at once. Both only happen when a featured item exists.
            showFeaturedHappyHour(200);
        }
    }

    @Override
    protected void onScrollDown() {
        if (mFeaturedHappyHour != null) {
            hideFeaturedHappyHour(0);
        }
    }

    private Observable<Boolean> isLocationServiceEnabled() {
        return Observable.create(
            new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    // Emits true if the GPS or network provider is enabled, then completes. The
                    // check runs at subscription and needs the fragment to be attached to its
                    // activity.
                    LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
                        subscriber.onCompleted();
                    }
                }
            }
        );
    }

    private Observable<Location> getCurrentLocation() {
        return isLocationServiceEnabled().flatMap(new Func1<Boolean, Observable<? extends Location>>() {
            @Override
            public Observable<? extends Location> call(Boolean locationServicesEnabled) {
                if (locationServicesEnabled) {
                    // High-accuracy updates every 100 ms, with requests expiring after 30 seconds.
                    LocationRequest request = LocationRequest.create()
                            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                            .setExpirationDuration(TimeUnit.SECONDS.toMillis(30))
                            .setInterval(100);

                    // Merges the last known location with live updates. The first fix within 50 m
                    // accuracy and less than 5 minutes old wins. If none arrives within 30
                    // seconds, null is emitted, and null is also emitted when location services
                    // are off. Every caller treats null as having no location.
                    return mLocationProvider.getLastKnownLocation()
                            .mergeWith(mLocationProvider.getUpdatedLocation(request))
                            .filter(new Func1<Location, Boolean>() {
                                @Override
                                public Boolean call(Location location) {
                                    return location.getAccuracy() <= 50 && LocationHelper.getAgeMinutes(location) < 5;
                                }
                            })
                            .timeout(30, TimeUnit.SECONDS, Observable.just((Location) null), AndroidSchedulers.mainThread())
                            .first();
                } else {
                    return Observable.just((Location) null);
                }
            }
        });
    }

    private Observable<String[]> getCities() {
        return mApiClient.happyHoursFacets().map(new Func1<FacetResponse, String[]>() {
            @Override
            public String[] call(FacetResponse facetResponse) {
                // Returns the city names in the facet response's order. An empty facet list gives
                // an empty array.
                List<Facet> cityFacets = facetResponse.getCityStates().getData();
                int size = cityFacets.size();
                String[] cities = new String[size];
                for (int i = 0; i < size; i++) {
                    cities[i] = cityFacets.get(i).getName();
                }

                return cities;
            }
        });
    }

    private void postHappyHoursRefreshEvent() { // post the current day and time
        try {
            Date now = new Date();

            String day;
            // Uses "Today" when mDay equals the current short day. Otherwise the day is expanded
            // to its full name, e.g. "tue" becomes "Tuesday". If either value fails to parse, only
            // a log entry is written and no event is posted.
            if (SHORT_DAY_FORMAT.format(now).toLowerCase().equals(mDay)) { // today
                day = "Today";
            } else {
                day = DAY_FORMAT.format(SHORT_DAY_FORMAT.parse(mDay));
            }

            String time = READABLE_TIME_FORMAT.format(TIME_FORMAT.parse(mTime));

            mBus.post(new HappyHoursRefreshEvent(day, time));
        } catch (ParseException e) {
            Timber.d("parse error", e);
        }
    }

    private void setCurrentDay() {
        Date now = new Date();
        // Lowercase, so it matches the spinner prefix test and the "tod" check in the filter
        // dialog.
        mDay = SHORT_DAY_FORMAT.format(now).toLowerCase();
    }

    private void setCurrentTime() {
        // round up
        Date now = new Date();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);

        // Rounds up to the next quarter hour, and an exact quarter still moves up. For example,
        // 17:07 has mod 7, so 8 is added to give 17:15; 17:15 has mod 0 and becomes 17:30; 23:50
        // becomes 0:00, and mDay is not changed.
        int unroundedMinutes = calendar.get(Calendar.MINUTE);
        int mod = unroundedMinutes % 15;
        calendar.add(Calendar.MINUTE, 15 - mod);

        mTime = TIME_FORMAT.format(calendar.getTime());
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_happy_hours;
    }

    private void hideErrorFooter(int delay) {
        // Fades the footer, shrinks it to 97.5% and slides it 100 px down from rest, then sets it
        // to GONE when the animation ends. A footer that is already gone is left alone.
        if (mErrorFooter.getVisibility() != View.GONE) { // not hidden
            ViewCompat.animate(mErrorFooter)
                    .alpha(0)
                    .scaleX(0.975f)
                    .scaleY(0.975f)
                    .translationY(mErrorFooterTranslationY + 100)
                    .setStartDelay(delay)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            mErrorFooter.setVisibility(View.GONE);
                        }
                    })
                    .start();
        }
    }

    private void showErrorFooter(int delay) {
        // A hidden footer is first placed in the hidden pose so the animation starts from there.
        // The animation back to rest runs every time, even on a footer that is already visible.
        if (mErrorFooter.getVisibility() != View.VISIBLE) { // it's hidden
            // prep
            mErrorFooter.setTranslationY(mErrorFooterTranslationY + 100);
            mErrorFooter.setAlpha(0);
            mErrorFooter.setScaleX(0.975f);
            mErrorFooter.setScaleY(0.975f);
            mErrorFooter.setVisibility(View.VISIBLE);
        }

        ViewCompat.animate(mErrorFooter)
                .alpha(1)
                .scaleX(1)
                .scaleY(1)
                .translationY(mErrorFooterTranslationY)
                .setStartDelay(delay)
                .withLayer()
                .start();
    }

    private void hideFeaturedHappyHour(int delay) {
        // Same as the error footer, but the card slides 100 px up, above its resting translation.
        if (mFeaturedHappyHourCard.getVisibility() != View.GONE) { // not hidden
            ViewCompat.animate(mFeaturedHappyHourCard)
                    .alpha(0)
                    .scaleX(0.975f)
                    .scaleY(0.975f)
                    .translationY(mFeaturedHappyHourTranslationY - 100)
                    .setStartDelay(delay)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            mFeaturedHappyHourCard.setVisibility(View.GONE);
                        }
                    })
                    .start();
        }
    }

    private void showFeaturedHappyHour(int delay) {
        if (mFeaturedHappyHourCard.getVisibility() != View.VISIBLE) { // it's hidden
            // prep
            mFeaturedHappyHourCard.setTranslationY(mFeaturedHappyHourTranslationY - 100);
            mFeaturedHappyHourCard.setAlpha(0);
            mFeaturedHappyHourCard.setScaleX(0.975f);
            mFeaturedHappyHourCard.setScaleY(0.975f);
            mFeaturedHappyHourCard.setVisibility(View.VISIBLE);
        }

        ViewCompat.animate(mFeaturedHappyHourCard)
                .alpha(1)
                .scaleX(1)
                .scaleY(1)
                .translationY(mFeaturedHappyHourTranslationY)
                .setStartDelay(delay)
                .withLayer()
                .start();
    }

    private void updateFeaturedHappyHour() {
        int toPaddingTop;
        if (mFeaturedHappyHour != null) {
            // The list's top padding grows to make room for the card. The first image, if any,
            // loads into the card center-cropped.
            toPaddingTop = getResources().getDimensionPixelSize(R.dimen.happy_hours_grid_padding_top_with_featured);

            List<String> images = mFeaturedHappyHour.getImages();
            if (images != null && !images.isEmpty()) {
                Glide
                    .with(getActivity())
                    .load(images.get(0))
                    .centerCrop()
                    .into(mFeaturedImageView);

                mFeaturedImageView.setVisibility(View.VISIBLE);
            } else { // no image
                mFeaturedImageView.setVisibility(View.GONE);
                mFeaturedImageView.setImageBitmap(null);
            }

            mFeaturedNameTextView.setText(mFeaturedHappyHour.getName());
            mFeaturedDescriptionTextView.setText(mFeaturedHappyHour.getSpannedDescription());
            mFeaturedEndTimeView.setText(mFeaturedHappyHour.getReadableEndTime());
            mFeaturedDistanceView.setText(mFeaturedHappyHour.getReadableDistance());

            showFeaturedHappyHour(0);
        } else {
            toPaddingTop = getResources().getDimensionPixelSize(R.dimen.happy_hours_grid_padding_top);

            hideFeaturedHappyHour(0);
            // With no featured item, the card hides and its image view drops its bitmap.
            mFeaturedImageView.setImageBitmap(null); // release the bitmap
        }

        // Only the top padding changes; the other three sides keep their current values.
        int currentPaddingRight = mRecyclerView.getPaddingRight();
        int currentPaddingBottom = mRecyclerView.getPaddingBottom();
        int currentPaddingLeft = mRecyclerView.getPaddingLeft();
        mRecyclerView.setPadding(currentPaddingLeft, toPaddingTop, currentPaddingRight, currentPaddingBottom);
    }

    private void updateFeaturedHappyHours() {
        Map<String, String> oasDetailsUrls = new HashMap<>();
        Map<String, String> oasClickToCallUrls = new HashMap<>();

        // Pairs each featured entry, in order, with the next value of each adapter ad URL map and
        // keys it by the entry's unique id. Once a map runs out, later entries get no URL. The
        // event is posted even when mFeaturedHappyHours is null.
        Iterator<String> oasDetailsUrlsIterator = mHappyHoursAdapter.getOasDetailsUrls().values().iterator();
        Iterator<String> oasClickToCallUrlsIterator = mHappyHoursAdapter.getOasClickToCallUrls().values().iterator();
        if (mFeaturedHappyHours != null) {
            for (int i = 0; i < mFeaturedHappyHours.size(); i++) {
                if (oasDetailsUrlsIterator.hasNext()) {
                    oasDetailsUrls.put(mFeaturedHappyHours.get(i).getUniqueId(), oasDetailsUrlsIterator.next());
                }

                if (oasClickToCallUrlsIterator.hasNext()) {
                    oasClickToCallUrls.put(mFeaturedHappyHours.get(i).getUniqueId(), oasClickToCallUrlsIterator.next());
                }
            }
        }
        mBus.post(new FeaturedHappyHoursUpdatedEvent(mFeaturedHappyHours, oasDetailsUrls, oasClickToCallUrls, mYieldMoDetails));
    }

    @OnClick(R.id.fab_map)
    public void onFabClick() {
        // Opens the details screen with the whole list, copies of both ad URL maps and the
        // collapsed-panel flag, and without a transition animation. An empty list shows a toast
        // instead.
        List<HappyHour> happyHours = mHappyHoursAdapter.getHappyHours();
        if (happyHours != null && !happyHours.isEmpty()) {
            Intent intent = new Intent(getActivity(), HappyHourDetailsActivity.class);
            intent.putParcelableArrayListExtra(HappyHour.TAG, new ArrayList<Parcelable>(happyHours));
            intent.putExtra("DETAIL", new HashMap<>(mHappyHoursAdapter.getOasDetailsUrls()));
            intent.putExtra("CLICK_TO_CALL", new HashMap<>(mHappyHoursAdapter.getOasClickToCallUrls()));
            intent.putExtra(YieldMo.TAG, mYieldMoDetails);
            intent.putExtra("SLIDING_PANEL_COLLAPSED", true);
            startActivity(intent);
            getActivity().overridePendingTransition(0, 0);
        } else {
            Toast.makeText(getActivity(), "No happy hours available to map", Toast.LENGTH_SHORT).show();
        }
    }

}
