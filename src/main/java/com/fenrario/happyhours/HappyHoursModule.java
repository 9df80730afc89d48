/*
 * Supplies the application-wide objects that injected classes share: the application itself, an
 * event bus, a location provider, and Google Analytics with its tracker. The application passed in
 * is the root dependency. The location provider, analytics instance and tracker id are all derived
 * from it, and the tracker combines the analytics instance with the qualified tracker id. Most
 * providers are singletons, while the device id and tracker id are recomputed on every injection.
 */
package com.fenrario.happyhours;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.fenrario.happyhours.api.ApiModule;
import com.fenrario.happyhours.model.ModelModule;
import com.fenrario.happyhours.ui.UiModule;
import com.tormetra.android.rx.EventBus;
import com.tormetra.android.util.Device;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

/**
* Application level module to set up singletons needed for the whole application to operate
*/
@Module(
        library = true,
        injects = {
                HappyHoursApplication.class
        },
        includes = {
                ApiModule.class,
                ModelModule.class,
                UiModule.class
        }
)
public class HappyHoursModule {

    // Kept so provideHappyHoursApplication can hand this same instance to every consumer.
    private final HappyHoursApplication application;

    public HappyHoursModule(HappyHoursApplication application) {
        this.application = application;
    }

    @Provides @Singleton
    HappyHoursApplication provideHappyHoursApplication() {
        return application;
    }

    @DeviceId @Provides String provideUniqueDeviceId() {
        return Device.getUniquePsuedoID();
    }

    @Provides @Singleton
    EventBus provideEventBus() {
        return new EventBus();
    }

    @Provides @Singleton
    ReactiveLocationProvider provideReactiveLocationProvider(HappyHoursApplication application) {
        return new ReactiveLocationProvider(application);
    }

    //Google Analytics SDK
    @Provides @Singleton
    GoogleAnalytics provideGoogleAnalytics(HappyHoursApplication application) {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(application);
        // The period is in seconds, so queued hits are sent every 1800 s, which is 30 minutes.
        analytics.setLocalDispatchPeriod(1800);
        return analytics;
    }

    @TrackerId @Provides
    String provideTrackerId(HappyHoursApplication application) {
        // This is read from the app's string resources on every call, since this provider is not a
        // singleton.
        return application.getResources().getString(R.string.tracker_id);
    }

    @Provides @Singleton
    Tracker provideTracker(GoogleAnalytics analytics, @TrackerId String trackerId) {
        Tracker tracker = analytics.newTracker(trackerId);
        // Uncaught exceptions are then reported through this tracker.
        tracker.enableExceptionReporting(true);
        return tracker;
    }

}
