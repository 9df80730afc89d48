/*
 * Hosts the main happy-hour list screen. When created, it records a "List" screen view with the
 * analytics tracker. While resumed, it shows each HappyHoursRefreshEvent's day and time as the
 * action bar subtitle. Building the options menu wires its search view to HappyHoursSearchActivity
 * and creates a runnable that onStop() later posts to clear and collapse that view. When a search
 * intent is started from this screen, startActivity() first attaches the list fragment's current
 * filters under the "FILTERS" extra, so the search screen receives them.
 */
package com.fenrario.happyhours.ui;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NavUtils;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.google.android.gms.analytics.HitBuilders;
import com.fenrario.happyhours.R;
import com.fenrario.happyhours.ui.event.HappyHoursRefreshEvent;

import rx.android.app.AppObservable;
import rx.functions.Action1;

import timber.log.Timber;

public class HappyHoursActivity extends BaseHappyHoursActivity {

    /**
     * Set each time the options menu is built and set back to null once onStop() posts it, so one
     * stop posts it at most once per menu creation.
     */
    private Runnable mResetSearchViewRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTracker.setScreenName("List");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // bindActivity ties delivery to this activity, and the subscription is kept in
        // mSubscriptions; any bus event other than HappyHoursRefreshEvent is ignored. For example,
        // day "Friday" and time "5 PM" give the subtitle "Friday at 5 PM".
        mSubscriptions.add(AppObservable.bindActivity(this, mBus.toObservable()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof HappyHoursRefreshEvent) {
                    HappyHoursRefreshEvent event = (HappyHoursRefreshEvent) o;
                    mActionBar.setSubtitle(event.getDay() + " at " + event.getTime());
                }
            }
        }));
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mResetSearchViewRunnable != null) {
            // Reset the search view on a later pass of the message queue
            final Handler handler = new Handler();
            handler.post(mResetSearchViewRunnable);
            // Clearing the field means a later onStop() without a fresh onCreateOptionsMenu()
            // posts nothing.
            mResetSearchViewRunnable = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        final MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.search, menu);

        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final MenuItem searchItem = menu.findItem(R.id.options_search);
        // The cast needs the search menu item's action view to be the support SearchView.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // Search queries are handled by HappyHoursSearchActivity
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(new ComponentName(this, HappyHoursSearchActivity.class)));

        // Clears the query and collapses the search view; posted from onStop()
        mResetSearchViewRunnable = new Runnable() {
            @Override
            public void run() {
                if (searchView != null) {
                    searchView.setQuery(null, false);
                }
                if (searchItem != null) {
                    searchItem.collapseActionView();
                }
            }
        };

        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
            // Consuming the click here keeps the superclass from acting on the search item.
            case R.id.options_search:
                handled = true;
                break;
            case android.R.id.home:
                // The home button depends on how this activity was started: under a search intent,
                // as HappyHoursSearchActivity is, it goes up to the parent in the same task;
                // otherwise it opens the drawer.
                if (Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
                    NavUtils.navigateUpFromSameTask(this);
                    // Override transition so that we don't see the default one
                    overridePendingTransition(0, 0);
                } else {
                    // open navigation drawer
                    mDrawerLayout.openDrawer(Gravity.START);
                }
                handled = true;
                break;
            default:
                // Any other item falls to the superclass, and its answer is returned.
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void startActivity(Intent intent) {
        // Only search intents are changed, and the intent is changed in place. The fragment at
        // R.id.fragment_happy_hours must be a HappyHoursFragment, because the cast throws
        // otherwise.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            Timber.d("startActivity()");
            HappyHoursFragment fragment = (HappyHoursFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_happy_hours);
            intent.putExtra("FILTERS", fragment.filtersToBundle());
        }
        super.startActivity(intent);
    }

    @Override
    protected BaseHappyHoursFragment getHappyHoursFragment() {
        // Gives the base activity a new HappyHoursFragment to use as its list.
        return HappyHoursFragment.newInstance();
    }

    @Override
    protected MenuItem getNavigationMenuItem() {
        // Points the base class at the drawer entry that stands for this screen.
        return mNavigationView.getMenu().findItem(R.id.drawer_happy_hours);
    }

}
