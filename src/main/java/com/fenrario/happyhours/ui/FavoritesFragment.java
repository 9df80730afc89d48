/*
 * Shows the user's saved favorite happy hours in the list screen of BaseHappyHoursFragment, with
 * swipe-to-remove, a delete-all menu action and a map button. Changes go through FavoritesManager:
 * the stored set is read, edited and saved on an io thread, and results come back on the main
 * thread to update the adapter, snackbar, FAB and analytics. Each delete path offers an undo
 * snackbar that puts items back in the adapter and saves them again. reload clears the adapter and
 * reads the stored set afresh, choosing the list, no-results or error view. The bus subscription
 * lives only between onResume and onPause.
 */
package com.fenrario.happyhours.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.fenrario.happyhours.R;
import com.fenrario.happyhours.model.FavoritesManager;
import com.fenrario.happyhours.ui.event.HappyHoursScrollStateChangedEvent;
import com.fenrario.happyhours.util.FabHelper;
import com.tormetra.android.data.model.HappyHour;
import com.tormetra.android.data.model.YieldMo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class FavoritesFragment extends BaseHappyHoursFragment {

    private static final String TAG = FavoritesFragment.class.getSimpleName();

    @Inject FavoritesManager mFavoritesManager;
    @Inject Tracker mTracker;

    private Snackbar mSnackbar;
    private Subscription mBusSubscription;
    /**
     * Intent extra key, which onFabClick sends as true along with the list to map.
     */
    static final String SLIDING_PANEL_COLLAPSED = "SLIDING_PANEL_COLLAPSED";

    /**
     * Swipe handler attached to the recycler view in onCreateView. Drag directions are 0, so rows
     * cannot be moved, and a swipe either left or right removes the favorite.
     */
    private final ItemTouchHelper.SimpleCallback mSwipeToDeleteTouchHelper =
            new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

                @Override
                public boolean onMove(final RecyclerView recyclerView,
                        final RecyclerView.ViewHolder viewHolder,
                        final RecyclerView.ViewHolder target) {
                    return false;
                }

                @Override
                public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int swipeDir) {
                    // Each row's item view must carry its HappyHour as its tag, or this cast
                    // fails.
                    final HappyHour happyHour = (HappyHour) viewHolder.itemView.getTag();

                    // The adapter row is removed first, before the store is touched, and its old
                    // position is kept so Undo can put it back in the same place.
                    final int position = mHappyHoursAdapter.remove(happyHour);

                    // Reads the stored set, removes the item and saves the rest. The Undo listener
                    // is built inside flatMap, so it captures this same set instance and can
                    // re-add the item to it.
                    mSubscriptions.add(mFavoritesManager.getFavorites()
                            .flatMap(new Func1<Set<HappyHour>, Observable<Set<HappyHour>>>() {

                                @Override
                                public Observable<Set<HappyHour>> call(final Set<HappyHour> happyHours) {
                                    // The snackbar is kept in mSnackbar so the bus subscriber set
                                    // up in onResume can dismiss it when the list scrolls.
                                    mSnackbar = Snackbar.make(mCoordinatorLayout, happyHour.getName() + " deleted", Snackbar.LENGTH_LONG)
                                            .setAction(R.string.snackbar_undo, new View.OnClickListener() {

                                                public void onClick(final View v) {
                                                    mHappyHoursAdapter.add(happyHour, position);

                                                    // Mutates the captured set, which after the save
                                                    // below holds every favorite except this one, so
                                                    // saving it restores the full set.
                                                    happyHours.add(happyHour);

                                                    mSubscriptions.add(mFavoritesManager.saveFavorites(happyHours)
                                                            .subscribeOn(Schedulers.io())
                                                            .observeOn(AndroidSchedulers.mainThread())
                                                            .subscribe(new Action1<Set<HappyHour>>() {

                                                                @Override
                                                                public void call(final Set<HappyHour> happyHours) {
                                                                    // GA
                                                                    mTracker.setScreenName("Favorites");
                                                                    // Undo is logged under the label favorite, and the
                                                                    // swipe itself under favorite_remove, each with the
                                                                    // happy hour's id as the value.
                                                                    mTracker.send(new HitBuilders.EventBuilder()
                                                                            .setCategory("ui_action")
                                                                            .setAction("triggered")
                                                                            .setLabel("favorite")
                                                                            .setValue(happyHour.getId())
                                                                            .build());

                                                                    // A size of one means the restored item was the only
                                                                    // favorite, so the screen had been switched to the
                                                                    // no-results view and needs a reload.
                                                                    if (happyHours.size() == 1) {
                                                                        reload();
                                                                    }
                                                                }
                                                            }));
                                                }
                                            });

                                    mSnackbar.show();

                                    happyHours.remove(happyHour);

                                    // The set saved here is what the subscriber below receives, so
                                    // its size decides whether the list is now empty.
                                    return mFavoritesManager.saveFavorites(happyHours);
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Set<HappyHour>>() {

                                @Override
                                public void call(final Set<HappyHour> happyHours) {
                                    // GA
                                    mTracker.setScreenName("Favorites");
                                    mTracker.send(new HitBuilders.EventBuilder()
                                            .setCategory("ui_action")
                                            .setAction("triggered")
                                            .setLabel("favorite_remove")
                                            .setValue(happyHour.getId())
                                            .build());

                                    // Removing the last favorite hides the map button and reloads,
                                    // so the no-results view replaces the empty list.
                                    if (happyHours.isEmpty()) {
                                        FabHelper.hideFab(mFab, 500);

                                        reload();
                                    }
                                }
                            }));
                }
            };

    public static FavoritesFragment newInstance() {
        return new FavoritesFragment();
    }

    public FavoritesFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Pull-to-refresh is off on this screen, and the favorites list is refreshed through
        // reload instead.
        mSwipeRefreshLayout.setEnabled(false);

        // Attaching the helper is what enables swipe-to-remove on the list.
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(mSwipeToDeleteTouchHelper);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);

        // This instance keeps the raw resource string and is the one onFabClick sends to the
        // details screen. The adapter gets the converted copy made in onActivityCreated.
        mYieldMoDetails = new YieldMo(getResources().getString(R.string.yield_mo_default));
        mErrorText.setText(R.string.favorites_error_text);
        mNoResultsText.setText(R.string.favorites_no_results_text);

        return v;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter's copy has "&quot;" entities turned into plain quote characters.
        mHappyHoursAdapter.setYieldMoDetails(
                new YieldMo(getResources().getString(R.string.yield_mo_default).replace("&quot;", "\"")));

        // The first load happens once the adapter exists and has its YieldMo details.
        reload();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Any HappyHoursScrollStateChangedEvent on the bus dismisses the current snackbar, so
        // scrolling closes a pending Undo offer; other events are ignored.
        mBusSubscription = mBus.toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {

                    @Override
                    public void call(final Object object) {
                        if (object instanceof HappyHoursScrollStateChangedEvent && mSnackbar != null) {
                            mSnackbar.dismiss();
                        }
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();

        // Ends the bus subscription started in onResume, so no events reach the fragment while it
        // is paused.
        mBusSubscription.unsubscribe();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        boolean handled = false;

        // One analytics event is sent for each stored favorite before the store is cleared.
        if (menuItem.getItemId() == R.id.options_delete) {
            mSubscriptions.add(mFavoritesManager.getFavorites()
                    .flatMap(new Func1<Set<HappyHour>, Observable<? extends Set<HappyHour>>>() {

                        @Override
                        public Observable<? extends Set<HappyHour>> call(final Set<HappyHour> happyHours) {
                            // GA
                            mTracker.setScreenName("Favorites");

                            for (final HappyHour happyHour : happyHours) {
                                mTracker.send(new HitBuilders.EventBuilder()
                                        .setCategory("ui_action")
                                        .setAction("triggered")
                                        .setLabel("favorite_remove")
                                        .setValue(happyHour.getId())
                                        .build());
                            }

                            // Once the empty set is saved, the deleted ones go on, for Undo.
                            return mFavoritesManager.saveFavorites(new TreeSet<HappyHour>())
                                    .ignoreElements().concatWith(Observable.just(happyHours));
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Set<HappyHour>>() {

                        @Override
                        public void call(final Set<HappyHour> happyHours) {
                            // Undo re-adds and re-saves the deleted set this subscriber received,
                            // then reloads.
                            mSnackbar = Snackbar.make(mCoordinatorLayout, "All favorites deleted", Snackbar.LENGTH_LONG)
                                    .setAction(R.string.snackbar_undo, new View.OnClickListener() {

                                        public void onClick(final View v) {
                                            // Copying into an ArrayList gives the adapter the
                                            // set's iteration order, not the rows' former
                                            // positions.
                                            mHappyHoursAdapter.addAll(new ArrayList<HappyHour>(happyHours));

                                            mSubscriptions.add(mFavoritesManager.saveFavorites(happyHours)
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new Action1<Set<HappyHour>>() {

                                                        @Override
                                                        public void call(final Set<HappyHour> happyHours) {
                                                            FabHelper.showFab(mFab, 500);

                                                            reload();
                                                        }
                                                    }));
                                        }
                                    });

                            mSnackbar.show();

                            // When favorites were deleted, hide the FAB and reload into the
                            // no-results view.
                            if (!happyHours.isEmpty()) {
                                FabHelper.hideFab(mFab, 500);

                                reload();
                            }
                        }
                    }));

            // The delete action is reported as handled at once, before the asynchronous save
            // finishes; other menu items go to the base class.
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(menuItem);
        }

        return handled;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_happy_hours;
    }

    /**
     * Clears the adapter and shows the loading view, then reads the stored set. onNext fills the
     * list or shows the no-results view, and onError shows the error view. Both hide the FAB when
     * there is nothing to map, and both end with the loading view hidden.
     */
    private void reload() {
        // Clear out views.
        mHappyHoursAdapter.clear();

        showLoadingView();

        // subscribeOn still puts the read on an io thread even though it comes after observeOn,
        // and results are delivered on the main thread.
        mSubscriptions.add(mFavoritesManager.getFavorites()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Set<HappyHour>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(final Throwable e) {
                        Timber.d("onError()");
                        Timber.e(e.getMessage(), e);

                        // Show error view...
                        showErrorView();

                        FabHelper.hideFab(mFab, 500);

                        hideLoadingView();
                    }

                    @Override
                    public void onNext(final Set<HappyHour> favorites) {
                        Timber.d("onNext()");

                        // An empty stored set still shows the list, with the FAB, when the adapter
                        // already holds rows added since the clear above.
                        if (favorites.isEmpty()) {
                            // Show blank state...
                            if (mHappyHoursAdapter.getItemCount() == 0) {
                                showNoResultsView();

                                FabHelper.hideFab(mFab, 500);

                            } else {
                                // Show list (of updated items)...
                                showHappyHours();

                                FabHelper.showFab(mFab, 500);
                            }
                        } else {
                            // Copies the set into a list in the set's iteration order.
                            mHappyHoursAdapter.addAll(new ArrayList<HappyHour>(favorites));

                            // Show list...
                            showHappyHours();

                            FabHelper.showFab(mFab, 500);
                        }

                        hideLoadingView();
                    }
                }));
    }

    /**
     * Opens HappyHourDetailsActivity with every row now in the adapter, the YieldMo details and
     * the collapsed-panel flag. A null or empty list gets a toast instead.
     */
    @OnClick(R.id.fab_map)
    public void onFabClick() {
        List<HappyHour> happyHours = mHappyHoursAdapter.getHappyHours();

        if (happyHours == null || happyHours.isEmpty()) {
            Toast.makeText(getActivity(), "No happy hours available to map", Toast.LENGTH_SHORT).show();
        } else {
            final Intent intent = new Intent(getActivity(), HappyHourDetailsActivity.class);

            intent.putParcelableArrayListExtra(HappyHour.TAG, new ArrayList<HappyHour>(happyHours));
            intent.putExtra(YieldMo.TAG, mYieldMoDetails);
            intent.putExtra(SLIDING_PANEL_COLLAPSED, true);

            startActivity(intent);

            // Zero animations make the new screen appear without a transition.
            getActivity().overridePendingTransition(0, 0);
        }
    }

    /**
     * Favorites are loaded as one whole set by reload, so there is no next page to fetch.
     */
    @Override
    protected void checkEndlessScroll() {
        // ignore
    }

    @Override
    protected void onScrollUp() {
        // ignore
    }

    @Override
    protected void onScrollDown() {
        // ignore
    }
}
