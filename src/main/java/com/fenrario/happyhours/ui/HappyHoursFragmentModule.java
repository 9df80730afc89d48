/*
 * Supplies the list screens' layout manager and adapter to the dependency graph for
 * HappyHoursFragment and FavoritesFragment. FragmentActivity and EventBus must come from other
 * modules, because complete is false.
 */
package com.fenrario.happyhours.ui;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;

import com.fenrario.happyhours.ui.widget.HappyHoursLayoutManager;
import com.sharethrough.sdk.Logger;
import com.sharethrough.sdk.Sharethrough;
import com.tormetra.android.rx.EventBus;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {
                HappyHoursFragment.class,
                FavoritesFragment.class
        }, complete = false, library = true
)
public class HappyHoursFragmentModule {

    @Provides
    HappyHoursLayoutManager provideHappyHoursGridLayoutManager(FragmentActivity activity) {
        HappyHoursLayoutManager happyHoursLayoutManager = new HappyHoursLayoutManager(activity);
        // Vertical orientation gives a single scrolling column.
        happyHoursLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return happyHoursLayoutManager;
    }

    @Provides
    HappyHoursAdapter provideHappyHoursGridAdapter(EventBus bus, FragmentActivity activity) {
        // Turns on the SDK logger globally each time an adapter is provided; each adapter then
        // gets its own Sharethrough instance, built with the activity.
        Logger.enabled = true;
        Sharethrough sharethrough = new Sharethrough(activity, "YOUR_SHARETHROUGH_PLACEMENT_KEY", 5000);
        return new HappyHoursAdapter(bus, activity, sharethrough);
    }


}
