/*
 * Activity that shows favorites in the shared happy-hours screen. The base activity receives a
 * FavoritesFragment and the drawer's favorites item from the two overrides. This class adds a
 * delete menu, an analytics screen view and drawer handling for the home button.
 */
package com.fenrario.happyhours.ui;

import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.analytics.HitBuilders;
import com.fenrario.happyhours.R;

public class FavoritesActivity extends BaseHappyHoursActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // GA
        mTracker.setScreenName("Favorites");
        // A screen view is sent on each onCreate, including re-creation after rotation.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.delete, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button opens the navigation drawer from the start edge, so that item
                // never reaches the superclass handler.
                mDrawerLayout.openDrawer(GravityCompat.START);
                ret = true;
                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Passing zero resource IDs removes the exit transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected BaseHappyHoursFragment getHappyHoursFragment() {
        return FavoritesFragment.newInstance();
    }

    @Override
    protected MenuItem getNavigationMenuItem() {
        return mNavigationView.getMenu().findItem(R.id.drawer_favorites);
    }
}
