/*
 * Shared base for fragments that show a refreshable, scrollable list of happy hours with a
 * floating map button and separate error and no-results views. Dependencies come from the injector
 * built in injectDependencies, and views come from @InjectView bindings. onActivityCreated then
 * connects the injected layout manager and adapter to the RecyclerView and installs a scroll
 * listener. That listener posts scroll events on the shared EventBus, slides the button out of
 * view and back, and calls the abstract scroll hooks that subclasses implement. Subclasses switch
 * among the list, error and no-results states with the show methods, which cross-fade the three
 * views.
 */
package com.fenrario.happyhours.ui;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import butterknife.InjectView;

import com.fenrario.happyhours.R;
import com.fenrario.happyhours.ui.event.HappyHoursScrollDownEvent;
import com.fenrario.happyhours.ui.event.HappyHoursScrollStateChangedEvent;
import com.fenrario.happyhours.ui.event.HappyHoursScrollUpEvent;
import com.fenrario.happyhours.ui.view.DividerItemDecoration;
import com.fenrario.happyhours.ui.widget.HappyHoursLayoutManager;
import com.tormetra.android.data.model.YieldMo;
import com.tormetra.android.di.FragmentInjector;
import com.tormetra.android.rx.EventBus;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public abstract class BaseHappyHoursFragment extends BaseFragment {
    static final String SLIDING_PANEL_COLLAPSED = "SLIDING_PANEL_COLLAPSED";
    @Inject
    HappyHoursLayoutManager mLayoutManager;
    @Inject
    HappyHoursAdapter mHappyHoursAdapter;
    @Inject
    EventBus mBus;
    @InjectView(R.id.fragment_happy_hours)
    CoordinatorLayout mCoordinatorLayout;
    @InjectView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.fab_map)
    FloatingActionButton mFab;
    /**
     * Resting Y translation of the button, read after layout; slideFabUp returns the button to
     * this value and slideFabDown offsets from it.
     */
    protected float mFabTranslationY;
    @InjectView(R.id.happy_hours_recycler_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.error)
    View mErrorView;
    @InjectView(R.id.no_results)
    View mNoResultsView;
    @InjectView(R.id.error_text)
    TextView mErrorText;
    @InjectView(R.id.no_results_text)
    TextView mNoResultsText;
    /**
     * Created once in the constructor and unsubscribed in onDestroy, so subscriptions that
     * subclasses add stay active until the fragment is destroyed.
     */
    protected CompositeSubscription mSubscriptions;
    protected YieldMo mYieldMoDetails;

    public BaseHappyHoursFragment() {
        mSubscriptions = new CompositeSubscription();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views used just below must already be bound when super returns, or these calls throw
        // a NullPointerException.
        View layout = super.onCreateView(inflater, container, savedInstanceState);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.primary, R.color.secondary);

        // The spinner starts at 0 and stops at the swipe_refresh_offset dimension, converted to
        // whole pixels.
        mSwipeRefreshLayout.setProgressViewOffset(false, 0,
                getResources().getDimensionPixelSize(R.dimen.swipe_refresh_offset));
        // Posting defers the read until the button has been laid out, and the null check covers
        // views that are reset before the runnable runs.
        mFab.post(new Runnable() {
            @Override
            public void run() {
                if (mFab != null) {
                    mFabTranslationY = mFab.getTranslationY();
                }
            }
        });

        return layout;
    }

    protected abstract void onScrollUp();

    protected abstract void onScrollDown();

    protected abstract void checkEndlessScroll();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The scroll listener below casts the layout manager to LinearLayoutManager, so the
        // injected HappyHoursLayoutManager must be one.
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), null));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // scrollingUp starts false and flips on each change of direction, so events and
            // animations fire once per direction change rather than on every scroll step. Because
            // of this, a first negative dy fires nothing until a positive dy has set the flag.
            boolean scrollingUp;
            int scrollState;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                mBus.post(new HappyHoursScrollStateChangedEvent(scrollState));
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy < 0) {
                    // Scrolling up
                    if (scrollingUp) {
                        scrollingUp = false;
                        mBus.post(new HappyHoursScrollDownEvent());
                        slideFabUp();
                        onScrollUp();
                    }
                } else if (dy > 0) {
                    // Scrolling down
                    if (!scrollingUp) {
                        scrollingUp = true;
                        mBus.post(new HappyHoursScrollUpEvent());
                        slideFabDown();
                        onScrollDown();
                    }
                }

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                // With an empty adapter, getItemCount() - 1 is -1, so the bottom test passes.
                int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();

                // Example: with 20 items, any pass where item 0 or item 19 is fully visible counts
                // as an edge. Every onScrolled pass at an edge schedules another delayed idle
                // event, so several may arrive in a row.
                if (firstVisibleItem == 0 || lastVisibleItem >= mHappyHoursAdapter.getItemCount() - 1) {
                    // We are at the top or bottom of the list
                    Timber.d("scroll top/bottom");
                    // The idle state is posted 500 ms later, unconditionally, even if the list is
                    // still moving at that point.
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBus.post(new HappyHoursScrollStateChangedEvent(RecyclerView.SCROLL_STATE_IDLE));
                        }
                    }, 500);
                }


                // Runs on every scroll pass, including passes with a dy of 0, so subclasses decide
                // for themselves whether to load more.
                checkEndlessScroll();
            }
        });

        mRecyclerView.setAdapter(mHappyHoursAdapter);
    }

    @Override
    protected void injectDependencies() {
        // Supplies HappyHoursFragmentModule to a FragmentInjector stored in the inherited
        // mInjector; the members adapter for this class fills mLayoutManager, mHappyHoursAdapter
        // and mBus from that graph.
        Set<Object> modules = new HashSet<>();
        modules.add(new HappyHoursFragmentModule());
        mInjector = new FragmentInjector(this, modules);
    }

    @Override
    public void onDestroy() {
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
        }

        super.onDestroy();
    }

    /**
     * Fades the error view in and fades the no-results view and the list out. Each visibility
     * check keeps a view that is already in the wanted state from being animated again. Hidden
     * views become GONE only when their 300 ms fade, which starts after 500 ms, ends.
     */
    void showErrorView() {
        Timber.d("showErrorView()");
        if (mErrorView.getVisibility() != View.VISIBLE) {
            // Alpha is set to 0 before the view becomes visible so that it does not flash at full
            // opacity before fading in.
            mErrorView.setAlpha(0f);
            mErrorView.setVisibility(View.VISIBLE);
            ViewCompat.animate(mErrorView)
                    .setStartDelay(500).setDuration(300).alpha(1f).withLayer().start();
        }

        if (mNoResultsView.getVisibility() == View.VISIBLE) {
            ViewCompat.animate(mNoResultsView)
                    .setStartDelay(500).setDuration(300).alpha(0f).withLayer().withEndAction(new Runnable() {
                @Override
                public void run() {
                    mNoResultsView.setVisibility(View.GONE);
                }
            }).start();
        }

        if (mRecyclerView.getVisibility() == View.VISIBLE) {
            ViewCompat.animate(mRecyclerView)
                    .setStartDelay(500).setDuration(300).alpha(0f).withLayer().withEndAction(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.setVisibility(View.GONE);
                }
            }).start();
        }
    }

    void hideLoadingView() {
        Timber.d("hideLoadingView()");
        // Clearing the spinner is delayed 500 ms, so a showLoadingView call made within that
        // window is undone when the runnable runs.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 500);
    }

    void showLoadingView() {
        Timber.d("showLoadingView()");
        mSwipeRefreshLayout.setRefreshing(true);
    }

    /**
     * Same cross-fade as showErrorView, with the list as the view that fades in.
     */
    void showHappyHours() {
        Timber.d("showHappyHours()");
        if (mRecyclerView.getVisibility() != View.VISIBLE) {
            mRecyclerView.setAlpha(0f);
            mRecyclerView.setVisibility(View.VISIBLE);
            ViewCompat.animate(mRecyclerView)
                    .setStartDelay(500).setDuration(300).alpha(1f).withLayer().start();
        }

        if (mNoResultsView.getVisibility() == View.VISIBLE) {
            ViewCompat.animate(mNoResultsView)
                    .setStartDelay(500).setDuration(300).alpha(0f).withLayer().withEndAction(new Runnable() {
                @Override
                public void run() {
                    mNoResultsView.setVisibility(View.GONE);
                }
            }).start();
        }

        if (mErrorView.getVisibility() == View.VISIBLE) {
            ViewCompat.animate(mErrorView)
                    .setStartDelay(500).setDuration(300).alpha(0f).withLayer().withEndAction(new Runnable() {
                @Override
                public void run() {
                    mErrorView.setVisibility(View.GONE);
                }
            }).start();
        }
    }

    /**
     * Same cross-fade, with the no-results view as the view that fades in.
     */
    void showNoResultsView() {
        Timber.d("showNoResultsView()");
        if (mNoResultsView.getVisibility() != View.VISIBLE) {
            mNoResultsView.setAlpha(0f);
            mNoResultsView.setVisibility(View.VISIBLE);
            ViewCompat.animate(mNoResultsView)
                    .setStartDelay(500).setDuration(300).alpha(1f).withLayer().start();
        }

        if (mRecyclerView.getVisibility() == View.VISIBLE) {
            ViewCompat.animate(mRecyclerView)
                    .setStartDelay(500).setDuration(300).alpha(0f).withLayer().withEndAction(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.setVisibility(View.GONE);
                }
            }).start();
        }

        if (mErrorView.getVisibility() == View.VISIBLE) {
            ViewCompat.animate(mErrorView)
                    .setStartDelay(500).setDuration(300).alpha(0f).withLayer().withEndAction(new Runnable() {
                @Override
                public void run() {
                    mErrorView.setVisibility(View.GONE);
                }
            }).start();
        }
    }

    /**
     * Moves the button down from its resting offset by twice its height over 800 ms. For example,
     * a resting offset of 0 and a height of 56 px give a target of 112 px.
     */
    void slideFabDown() {
        ViewCompat.animate(mFab).setStartDelay(0).setDuration(800)
                .setInterpolator(new FastOutSlowInInterpolator())
                .translationY((mFabTranslationY + mFab.getHeight() * 2)).withLayer().start();
    }

    /**
     * Returns the button to the stored offset in 400 ms, with an overshoot that passes the target
     * slightly before settling; if mFabTranslationY has not been read yet, it still holds 0.
     */
    void slideFabUp() {
        ViewCompat.animate(mFab).setStartDelay(0).setDuration(400)
                .setInterpolator(new OvershootInterpolator())
                .translationY(mFabTranslationY).withLayer().start();
    }
}
