/*
 * Shows one happy hour in detail: a map or its first image, text fields, ad web views, a
 * like/dislike vote and a favorite toggle, plus share and report menu actions. update() must run
 * before updateVote(), the click handlers and the menu handler, because they all dereference the
 * current HappyHour, which is null until update() and again after reset(). Vote fetches and saves
 * run on the IO scheduler and pass through VotesMessageBuilder to become a (response, message)
 * pair. On the main thread, VotesResponseObserver renders that pair and reattaches the radio
 * listener that sends new votes. Favorites are read and written through FavoritesManager, and
 * FavoritesObserver reflects them in the fab's star icon. Every request is held in one
 * CompositeSubscription, which reset() clears.
 */
package com.fenrario.happyhours.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.fenrario.happyhours.R;
import com.fenrario.happyhours.model.FavoritesManager;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.tormetra.android.api.Client;
import com.tormetra.android.api.InaccuraciesResponse;
import com.tormetra.android.api.VotesResponse;
import com.tormetra.android.data.model.HappyHour;
import com.tormetra.android.data.model.YieldMo;
import com.tormetra.android.util.Log;
import com.tormetra.android.view.OasAdWebView;
import com.tormetra.android.view.YieldMoAdWebView;

import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit.mime.TypedString;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * Inflates its own content in init() and takes its collaborators in the only constructor, so it is
 * built in code and not from XML.
 */
public class HappyHourDetailsView extends CoordinatorLayout {

    private static final String TAG = HappyHourDetailsView.class.getSimpleName();

    /**
     * Duration in milliseconds of each fade of the voting text and buttons.
     */
    private static final int ANIMATION_DURATION = 250;

    private final FavoritesManager mFavoritesManager;
    private final Client mApiClient;
    private final Tracker mTracker;
    private final String mDeviceId;
    /**
     * Holds every Rx subscription this view starts. reset() clears it, which unsubscribes them, so
     * late responses do not update views for an item that is no longer shown.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Shared by updateFavorites(). onFabClick() subscribes a fresh instance of the same class
     * instead.
     */
    private final FavoritesObserver mFavoritesObserver = new FavoritesObserver();
    /**
     * Also the owner of the message constants that VotesMessageBuilder reads.
     */
    private final VotesResponseObserver mVotesResponseObserver = new VotesResponseObserver();
    private final VotesMessageBuilder mVotesMessageBuilder = new VotesMessageBuilder();
    /**
     * The item being shown. It is set by update(), nulled by reset(), and read by the listener,
     * handlers and observers below.
     */
    private HappyHour mHappyHour;
    private Map<String, String> mOasDetailsUrls;
    private Map<String, String> mOasClickToCallUrls;
    private YieldMo mYieldMo;

    @InjectView(R.id.happy_hour_details_scrollview)
    ScrollView mScrollView;
    @InjectView(R.id.image)
    ImageView mImage;
    @InjectView(R.id.map_details)
    MapView mMap;
    @InjectView(R.id.name)
    TextView mName;
    @InjectView(R.id.description)
    TextView mDescription;
    @InjectView(R.id.company_description)
    TextView mCompanyDescription;
    @InjectView(R.id.distance)
    TextView mDistance;
    @InjectView(R.id.end_time)
    TextView mEndTime;
    @InjectView(R.id.address)
    TextView mAddress;
    @InjectView(R.id.phone)
    TextView mPhone;
    @InjectView(R.id.website)
    TextView mWebsite;
    @InjectView(R.id.voting_text)
    TextView mVotingText;
    @InjectView(R.id.voting_buttons)
    RadioGroup mVotingButtons;
    @InjectView(R.id.thumb_down_button)
    RadioButton mThumbDownButton;
    @InjectView(R.id.thumb_up_button)
    RadioButton mThumbUpButton;
    @InjectView(R.id.fab)
    FloatingActionButton mFab;
    @InjectView(R.id.webview)
    OasAdWebView mOasDetailsWebView;
    @InjectView(R.id.webview_click_to_call)
    OasAdWebView mOasClickToCallWebView;
    @InjectView(R.id.webview_yieldmo)
    YieldMoAdWebView mYieldMoWebView;

    /**
     * Sends a vote when the user checks a thumb button. It saves the vote, fetches the totals
     * again so the message reflects the new count, and feeds the pair through VotesMessageBuilder
     * into VotesResponseObserver on the main thread.
     */
    private final RadioGroup.OnCheckedChangeListener mVotingCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final RadioGroup group,
                                     final int checkedId) {
            final TypedString voteValue;
            final String voteString;
            // Only the thumb-down id maps to a dislike ("0"). Any other id, including -1 from a
            // cleared group, is sent as a like ("1"), which is why every clearCheck() in this
            // class runs with the listener detached.
            if (checkedId == R.id.thumb_down_button) {
                voteValue = new TypedString("0");
                voteString = "dislike";
            } else {
                voteValue = new TypedString("1");
                voteString = "like";
            }

            // Records a "ui_action" event labeled like or dislike, with the item id as its value,
            // before the request is made.
            mTracker.setScreenName("Detail");
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("ui_action")
                    .setAction("triggered")
                    .setLabel(voteString)
                    .setValue(mHappyHour.getId())
                    .build());

            final Observable<VotesResponse> saveVotesObservable = mApiClient.saveVote(new TypedString(mHappyHour.getUniqueId()), new TypedString(mDeviceId), voteValue);
            // flatMap ignores the save response and emits the result of a fresh votes() query
            // instead. A failure in either call reaches onError().
            mSubscriptions.add(saveVotesObservable
                    .flatMap(new Func1<VotesResponse, Observable<? extends VotesResponse>>() {
                        @Override
                        public Observable<? extends VotesResponse> call(VotesResponse votesResponse) {
                            return mApiClient.votes(mHappyHour.getUniqueId(), mDeviceId);
                        }
                    })
                    .map(mVotesMessageBuilder)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(mVotesResponseObserver));
        }
    };

    /**
     * Takes an Activity as its context. onAddressClick() later casts that context to
     * HappyHourDetailsActivity.
     */
    public HappyHourDetailsView(Activity context, FavoritesManager favoritesManager, Client apiClient, Tracker tracker, String deviceId) {
        super(context);
        mFavoritesManager = favoritesManager;
        mApiClient = apiClient;
        mTracker = tracker;
        mDeviceId = deviceId;
        // init() inflates and binds the views, so the injected fields can be used as soon as the
        // constructor returns.
        init();
    }

    /**
     * Returns true only for the share and report ids and leaves any other item to the caller. Both
     * branches read mHappyHour, so update() must have run.
     */
    public boolean onOptionsItemSelected(final MenuItem item) {
        final boolean eventHandled;

        if (item.getItemId() == R.id.options_share) {
            mTracker.setScreenName("Detail");
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("ui_action")
                    .setAction("triggered")
                    .setLabel("share")
                    .setValue(mHappyHour.getId())
                    .build());

            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");

            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out this happy hour at " + mHappyHour.getName()); //TODO string res

            // The text has the description, then the street line, a line such as "City, ST 12345",
            // then the phone and the URL, with blank lines between the blocks.
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    mHappyHour.getContent() + "\n\n"

                            + mHappyHour.getAddress() + '\n'
                            + mHappyHour.getCity() + ", " + mHappyHour.getState() + ' ' + mHappyHour.getZipCode() + "\n\n"

                            + mHappyHour.getPhone() + '\n'
                            + mHappyHour.getUrl());

            // The chooser title goes through Html.fromHtml, so any markup in the name is rendered
            // rather than shown literally.
            getContext().startActivity(Intent.createChooser(shareIntent, Html.fromHtml("Share " + mHappyHour.getName() + " using"))); //TODO string res

            eventHandled = true;
        } else if (item.getItemId() == R.id.options_report) {
            mTracker.setScreenName("Detail");
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("ui_action")
                    .setAction("triggered")
                    .setLabel("flag")
                    .setValue(mHappyHour.getId())
                    .build());

            final Observable<InaccuraciesResponse> inaccuraciesResponseObservable = mApiClient.saveInaccuracy(new TypedString(mHappyHour.getUniqueId()), new TypedString(mDeviceId));
            // Fire-and-forget report. The thank-you toast below appears immediately, without
            // waiting for the request, and a failure is only logged.
            mSubscriptions.add(inaccuraciesResponseObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Actions.empty(), new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            Log.LOGE(TAG, "report inaccuracy failed", e);
                        }
                    }));

            Toast.makeText(getContext(), "Thanks! We're on it.", Toast.LENGTH_SHORT).show(); //TODO string res

            eventHandled = true;
        } else {
            eventHandled = false;
        }

        return eventHandled;
    }

    /**
     * The layout is attached to this view before binding, because every binding is required and
     * would fail on an empty view.
     */
    private void init() {
        inflate(getContext(), R.layout.view_happy_hour_details, this);
        ButterKnife.inject(this);
    }

    /**
     * Stores item in mHappyHour first, because the map callback and the later handlers read the
     * field, not this argument.
     */
    public void update(final HappyHour item, Map<String, String> oasDetailsUrls, Map<String, String> oasClickToCallUrls, YieldMo yieldMo) {
        mHappyHour = item;

        final List<String> images = mHappyHour.getImages();
        // With no images the map is shown, centered on the item with a marker. Otherwise the map
        // is hidden and the first image URL is loaded into the image view.
        if (images == null || images.isEmpty()) {
            mImage.setVisibility(View.GONE);
            mImage.setImageBitmap(null);
            mMap.setVisibility(View.VISIBLE);
            // The callback can run after update() returns, so it reads whatever mHappyHour holds
            // at that time. Gestures are disabled, and earlier markers are cleared because
            // update() can run again on the same MapView.
            mMap.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    googleMap.getUiSettings().setAllGesturesEnabled(false);
                    googleMap.clear();
                    LatLng position = new LatLng(mHappyHour.getLatitude(), mHappyHour.getLongitude());
                    googleMap.addMarker(new MarkerOptions()
                            .position(position)
                            .title(mHappyHour.getTitle())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_selected)));
                    // Zoom level 14, with the camera moved instantly rather than animated.
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 14f));
                }
            });
        } else {
            mMap.setVisibility(View.GONE);
            mImage.setVisibility(View.VISIBLE);
            Glide.with(getContext())
                    .load(images.get(0))
                    .into(mImage);
        }

        mName.setText(mHappyHour.getName());
        mDescription.setText(mHappyHour.getSpannedDescription());
        mDistance.setText(mHappyHour.getReadableDistance());
        // Puts the readable days and five spaces in front of the end time when days are present,
        // e.g. "Mon-Fri" and "7 PM" give "Mon-Fri     7 PM". Otherwise only the end time is shown.
        mEndTime.setText(mHappyHour.getReadableDays() == null || mHappyHour.getReadableDays().isEmpty() ? mHappyHour.getReadableEndTime() : mHappyHour.getReadableDays() + "     " + mHappyHour.getReadableEndTime());
        mAddress.setText(mHappyHour.getSpannedAddress());

        final String phone = mHappyHour.getPhone();
        // Phone, website and company description each hide their view and clear its text when the
        // value is null or empty, so no text from an earlier item remains.
        if (phone == null || phone.isEmpty()) {
            mPhone.setVisibility(View.GONE);
            mPhone.setText(null);
        } else {
            mPhone.setText(phone);
            mPhone.setVisibility(View.VISIBLE);
        }

        final String url = mHappyHour.getUrl();
        if (url == null || url.isEmpty()) {
            mWebsite.setVisibility(View.GONE);
            mWebsite.setText(null);
        } else {
            mWebsite.setText(url);
            mWebsite.setVisibility(View.VISIBLE);
        }

        final String companyDescription = mHappyHour.getCompanyDescription();
        if (companyDescription == null || companyDescription.isEmpty()) {
            mCompanyDescription.setVisibility(View.GONE);
            mCompanyDescription.setText(null);
        } else {
            mCompanyDescription.setText(companyDescription);
            mCompanyDescription.setVisibility(View.VISIBLE);
        }

        // Each ad view loads the URL stored under this item's unique id. When the map is null,
        // that view is not told to load anything.
        mOasDetailsUrls = oasDetailsUrls;
        Timber.d("oas details urls", mOasDetailsUrls);
        if (mOasDetailsUrls != null) {
            mOasDetailsWebView.loadUrl(mOasDetailsUrls.get(mHappyHour.getUniqueId()));
        }

        mOasClickToCallUrls = oasClickToCallUrls;
        Timber.d("oas click to call urls", mOasClickToCallUrls);
        if (mOasClickToCallUrls != null) {
            mOasClickToCallWebView.loadUrl(mOasClickToCallUrls.get(mHappyHour.getUniqueId()));
        }

        // The YieldMo view loads the object's string form as page data.
        mYieldMo = yieldMo;
        mYieldMoWebView.loadData(mYieldMo != null ? mYieldMo.toString() : null, null, null);
    }


    /**
     * Fetches the favorites and sets the fab icon through the shared FavoritesObserver. Errors are
     * only logged.
     */
    public void updateFavorites() {
        mSubscriptions.add(mFavoritesManager.getFavorites()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(mFavoritesObserver)
        );
    }

    /**
     * Fetches this device's vote and the totals for the current item. The listener is detached
     * first so that onNext() checking the stored vote's button does not send it back as a new
     * vote. The observer reattaches the listener when the request finishes.
     */
    public void updateVote() {
        mVotingButtons.setOnCheckedChangeListener(null); // request in progress

        mSubscriptions.add(mApiClient.votes(mHappyHour.getUniqueId(), mDeviceId)
                        .map(mVotesMessageBuilder)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(mVotesResponseObserver)
        );
    }

    public void reset() {
        // clear() unsubscribes the pending requests but, unlike unsubscribe(), leaves the
        // composite usable for the next item.
        mSubscriptions.clear();

        // The voting text and buttons go back to alpha 0, and VotesResponseObserver fades them in
        // again.
        mVotingText.setAlpha(0f);
        mVotingText.setText(null);

        mVotingButtons.setAlpha(0f);
        // The listener is removed before clearCheck(), which would otherwise report -1 and send a
        // like.
        mVotingButtons.setOnCheckedChangeListener(null);
        mVotingButtons.clearCheck();

        mScrollView.scrollTo(0, 0);

        mImage.setImageBitmap(null);

        mOasDetailsWebView.setVisibility(View.INVISIBLE);
        mOasClickToCallWebView.setVisibility(View.INVISIBLE);
        mYieldMoWebView.setVisibility(View.INVISIBLE);

        // After this, the handlers and updateVote() need another update() before they can be used.
        mHappyHour = null;
        mOasDetailsUrls = null;
        mOasClickToCallUrls = null;
        mYieldMo = null;
    }

    /**
     * Collapses the sliding panel. It requires the context to be a HappyHourDetailsActivity,
     * otherwise the cast throws ClassCastException.
     */
    @OnClick(R.id.address)
    public void onAddressClick() {
        ((HappyHourDetailsActivity) getContext()).changePanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    @OnClick(R.id.phone)
    public void onPhoneClick() {
        // Opens the dialer with a tel: URI for the phone number and does not place the call. The
        // phone view is GONE when the number is empty, so this only runs when there is a number.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + mHappyHour.getPhone()));
        getContext().startActivity(intent);
    }

    @OnClick(R.id.website)
    public void onWebsiteClick() {
        // Opens the item URL in an app that handles ACTION_VIEW. The website view is GONE when the
        // URL is empty, so this only runs when there is a URL.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(mHappyHour.getUrl()));
        getContext().startActivity(intent);
    }

    @OnClick(R.id.fab)
    public void onFabClick() {
        Timber.d("onFabClick()");
        // Toggles the current item in the favorites set. It reads the set, removes or adds the
        // item and logs the action, then saves the set. The saved set goes to a fresh
        // FavoritesObserver, which updates the icon.
        final Observable<Set<HappyHour>> saveFavoritesObservable = mFavoritesManager.getFavorites()
                .flatMap(new Func1<Set<HappyHour>, Observable<? extends Set<HappyHour>>>() {
                    @Override
                    public Observable<? extends Set<HappyHour>> call(Set<HappyHour> happyHours) {
                        final String actionLabel;
                        // Membership depends on HappyHour's equality, so the copy added below must
                        // compare equal to mHappyHour for a later tap, and FavoritesObserver's
                        // contains(), to find it.
                        if (happyHours.contains(mHappyHour)) {
                            Timber.d("remove()");
                            happyHours.remove(mHappyHour);
                            actionLabel = "favorite_remove";
                        } else {
                            Timber.d("add()");
                            // Stores a new HappyHour rebuilt field by field from the current one,
                            // with 0d as the last argument, rather than the instance being shown.
                            happyHours.add(new HappyHour(
                                    mHappyHour.getId(),
                                    mHappyHour.getUniqueId(),
                                    mHappyHour.getTitle(),
                                    mHappyHour.getContent(),
                                    mHappyHour.getCompanyDescription(),
                                    mHappyHour.getDays(),
                                    mHappyHour.getStartTime(),
                                    mHappyHour.getEndTime(),
                                    mHappyHour.getImages(),
                                    mHappyHour.getAddress(),
                                    mHappyHour.getCity(),
                                    mHappyHour.getState(),
                                    mHappyHour.getStateLabel(),
                                    mHappyHour.getZipCode(),
                                    mHappyHour.getPhone(),
                                    mHappyHour.getUrl(),
                                    mHappyHour.getLatitude(),
                                    mHappyHour.getLongitude(),
                                    0d
                            ));
                            actionLabel = "favorite";
                        }
                        mTracker.setScreenName("Detail");
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("ui_action")
                                .setAction("triggered")
                                .setLabel(actionLabel)
                                .setValue(mHappyHour.getId())
                                .build());
                        // The save observable replaces the read in the chain, so the set it emits
                        // is the one that drives the icon.
                        return mFavoritesManager.saveFavorites(happyHours);
                    }
                });

        // There is no subscribeOn here, so the read and the save run on whatever thread
        // FavoritesManager's observables use. Only the icon update is moved to the main thread.
        mSubscriptions.add(saveFavoritesObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FavoritesObserver())
        );
    }

    /**
     * Logs failures only. For each emitted set, it shows a filled star when the current item is in
     * the set and an outline star otherwise.
     */
    private class FavoritesObserver implements Observer<Set<HappyHour>> {

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(final Throwable e) {
            Log.LOGE(TAG, "save favorites failed", e);
        }

        @Override
        public void onNext(final Set<HappyHour> happyHours) {
            Timber.d("onNext()");
            mFab.setImageResource(happyHours.contains(mHappyHour) ?
                    R.drawable.ic_star_white_24dp :
                    R.drawable.ic_star_outline_white_24dp);
        }
    }

    /**
     * Renders vote state on the main thread. VotesMessageBuilder also reads its message constants,
     * from the IO thread.
     */
    private class VotesResponseObserver implements Observer<Pair<VotesResponse, Spanned>> {

        final Spanned SPANNED_ERROR =
                Html.fromHtml("<strong><big>Voting is down, check back soon!</big></strong>"); //TODO string res
        final Spanned SPANNED_FIRST_VOTE =
                Html.fromHtml("<strong><big>Be the first to vote!</big></strong>"
                        + "<br>What are you waiting for? Vote now!"); //TODO string res
        final String STRING_VOTED =
                "Thanks for voting!"; //TODO string res
        final String STRING_NOT_VOTED =
                "What are you waiting for? Vote now!"; //TODO string res



        @Override
        public void onCompleted() {
        }

        /**
         * On failure it shows the error message and fades the buttons out, but still reattaches
         * the listener.
         */
        @Override
        public void onError(final Throwable e) {
            Log.LOGE(TAG, "vote request failed", e);
            mVotingText.setText(SPANNED_ERROR);
            ViewCompat.animate(mVotingText)
                    .alpha(1f)
                    .setDuration(ANIMATION_DURATION)
                    .start();
            ViewCompat.animate(mVotingButtons)
                    .alpha(0f)
                    .setDuration(ANIMATION_DURATION)
                    .start();

            mVotingButtons.setOnCheckedChangeListener(mVotingCheckedChangeListener);
        }

        /**
         * For an ok response it checks the button of this device's existing vote if there is one,
         * swaps in the message, fades the buttons in and reattaches the listener. For a not-ok
         * response it shows the message and hides the buttons.
         */
        @Override
        public void onNext(final Pair<VotesResponse, Spanned> pair) {
            final VotesResponse response = pair.first;
            final Spanned spanned = pair.second;
            if (response.isOk()) {
                // A null isUpvote() means this device has not voted, so neither button is checked.
                if (response.isUpvote() != null) {
                    if (response.isUpvote()) {
                        mThumbUpButton.setChecked(true);
                    } else {
                        mThumbDownButton.setChecked(true);
                    }
                }
                // If text is already shown, the old message fades out, the new one is set in the
                // end action, and it fades back in. Otherwise the message is set and faded in
                // directly.
                if  (mVotingText.getText() != null) {
                    ViewCompat.animate(mVotingText)
                            .alpha(0f)
                            .setDuration(ANIMATION_DURATION)
                            .withLayer()
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    mVotingText.setText(spanned);
                                    ViewCompat.animate(mVotingText)
                                            .alpha(1f)
                                            .setDuration(ANIMATION_DURATION)
                                            .withLayer()
                                            .start();
                                }
                            })
                            .start();
                } else {
                    mVotingText.setText(spanned);
                    ViewCompat.animate(mVotingText)
                            .alpha(1f)
                            .setDuration(ANIMATION_DURATION)
                            .withLayer()
                            .start();
                }

                ViewCompat.animate(mVotingButtons)
                        .alpha(1f)
                        .setDuration(ANIMATION_DURATION)
                        .withLayer()
                        .start();

                // On the updateVote() path the listener is still detached during the setChecked()
                // calls above, so restoring the stored vote does not send it again.
                mVotingButtons.setOnCheckedChangeListener(mVotingCheckedChangeListener);
            } else {
                // The buttons fade out and the listener is detached here, before clearCheck()
                // reports -1, so no vote can be cast after a not-ok response until updateVote()
                // or a later response reattaches it.
                mVotingButtons.setOnCheckedChangeListener(null);
                mVotingButtons.clearCheck();
                if  (mVotingText.getText() != null) {
                    ViewCompat.animate(mVotingText)
                            .alpha(0f)
                            .setDuration(ANIMATION_DURATION)
                            .withLayer()
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    mVotingText.setText(spanned);
                                    ViewCompat.animate(mVotingText)
                                            .alpha(1f)
                                            .setDuration(ANIMATION_DURATION)
                                            .withLayer()
                                            .start();
                                }
                            })
                            .start();
                } else {
                    mVotingText.setText(spanned);
                    ViewCompat.animate(mVotingText)
                            .alpha(1f)
                            .setDuration(ANIMATION_DURATION)
                            .withLayer()
                            .start();
                }

                ViewCompat.animate(mVotingButtons)
                        .alpha(0f)
                        .setDuration(ANIMATION_DURATION)
                        .withLayer()
                        .start();
            }
        }
    }

    /**
     * Turns a votes response into the message to show. It runs inside map() before observeOn(), so
     * on the IO scheduler, and returns the response together with the message so the observer gets
     * both.
     */
    private class VotesMessageBuilder implements Func1<VotesResponse, Pair<VotesResponse, Spanned>> {

        @Override
        public Pair<VotesResponse, Spanned> call(VotesResponse response) {
            Timber.d("VotesMessageBuilder - " + (Looper.myLooper() == Looper.getMainLooper())); //TODO this runs on background thread though you wouldn't know it

            final StringBuilder sb = new StringBuilder(70);
            final Spanned spanned;
            if  (response.isOk()) {
                final int upvotes = response.getUpCount();
                // The total is likes plus dislikes. A total of zero gives the first-vote prompt
                // instead of a percentage.
                final int votesTotal = upvotes + response.getDownCount();
                if  (votesTotal == 0) {
                    spanned = mVotesResponseObserver.SPANNED_FIRST_VOTE;
                } else {
                    final Boolean upvote = response.isUpvote();
                    final int percent;
                    if  (upvotes > 0) {
                        // The percentage of likes, truncated by integer division: 2 up and 1 down
                        // give 200 / 3 = 66, which produces "66% like it (3 votes)".
                        percent = upvotes * 100 / votesTotal;
                    } else {
                        percent = 0;
                    }
                    final String votesString;
                    // The singular is used only for exactly one vote.
                    if  (votesTotal == 1) {
                        votesString = "vote"; //TODO string res
                    } else {
                        votesString = "votes"; //TODO string res
                    }
                    sb.append("<strong><big>");
                    sb.append(percent);
                    sb.append("% like it (");
                    sb.append(votesTotal);
                    sb.append(' ');
                    sb.append(votesString);
                    sb.append(")</big></strong><br>");

                    // The second line thanks a device that has voted and prompts one that has not.
                    if  (upvote == null) {
                        sb.append(mVotesResponseObserver.STRING_NOT_VOTED);
                    } else {
                        sb.append(mVotesResponseObserver.STRING_VOTED);
                    }

                    spanned = Html.fromHtml(sb.toString());
                }
            } else {
                // A not-ok response always maps to the error message, which onNext() shows with
                // the buttons hidden.
                spanned = mVotesResponseObserver.SPANNED_ERROR;
            }
            return new Pair<>(response, spanned);
        }
    }
}
