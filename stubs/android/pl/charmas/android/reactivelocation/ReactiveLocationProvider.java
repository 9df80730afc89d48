// Stand-in for the RxJava 1 ReactiveLocationProvider, which is not served. Fixes are handed on to
// Android's LocationManager. Geocoding looks the name up in the place list of stubs/data/places.json
// (the cities of the API stand-in's data), since the host's Geocoder answers nothing here.
package pl.charmas.android.reactivelocation;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

public class ReactiveLocationProvider {

    private final Context mContext;

    public ReactiveLocationProvider(Context context) {
        mContext = context;
    }

    private LocationManager locationManager() {
        return (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last known fix of the enabled providers, if there is one; then completes. */
    public Observable<Location> getLastKnownLocation() {
        return Observable.create(new Observable.OnSubscribe<Location>() {
            @Override
            public void call(Subscriber<? super Location> subscriber) {
                // Picks the fix with the latest time among the enabled providers of Android's
                // LocationManager, where the library asks the fused location provider for its last
                // location.
                Location newest = null;
                for (String provider : locationManager().getProviders(true)) {
                    Location location = locationManager().getLastKnownLocation(provider);
                    if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                        newest = location;
                    }
                }
                if (newest != null) {
                    subscriber.onNext(newest);
                }
                subscriber.onCompleted();
            }
        });
    }

    /** Every fix of the provider the request's priority asks for, until unsubscribed. */
    public Observable<Location> getUpdatedLocation(final LocationRequest request) {
        return Observable.create(new Observable.OnSubscribe<Location>() {
            @Override
            public void call(final Subscriber<? super Location> subscriber) {
                final LocationListener listener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        subscriber.onNext(location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) { }

                    @Override
                    public void onProviderEnabled(String provider) { }

                    @Override
                    public void onProviderDisabled(String provider) { }
                };
                // The request sets only the provider, by its priority, and the interval, with no
                // minimum distance. The library instead hands the whole request, including its
                // fastest interval, update count, expiry and smallest displacement, to the fused
                // location provider.
                String provider = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                        ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
                locationManager().requestLocationUpdates(provider, request.getInterval(), 0, listener, Looper.getMainLooper());
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        locationManager().removeUpdates(listener);
                    }
                }));
            }
        });
    }

    /** Up to maxResults places whose name starts with the given one, in any case. */
    public Observable<List<Address>> getGeocodeObservable(final String locationName, final int maxResults) {
        return Observable.create(new Observable.OnSubscribe<List<Address>>() {
            @Override
            public void call(Subscriber<? super List<Address>> subscriber) {
                List<Address> addresses = new ArrayList<>();
                String name = locationName.trim().toLowerCase(Locale.US);
                JsonObject data = new Gson().fromJson(new InputStreamReader(
                        ReactiveLocationProvider.class.getResourceAsStream("/places.json")), JsonObject.class);
                for (JsonElement element : data.getAsJsonArray("cities")) {
                    JsonObject city = element.getAsJsonObject();
                    String cityName = city.get("name").getAsString();
                    // A blank name gives an empty list, and a name matches only as the start of a
                    // city's name in the bundled list. The library asks Android's Geocoder
                    // instead.
                    if (!name.isEmpty() && addresses.size() < maxResults && cityName.toLowerCase(Locale.US).startsWith(name)) {
                        Address address = new Address(Locale.US);
                        address.setFeatureName(cityName);
                        address.setLatitude(city.get("latitude").getAsDouble());
                        address.setLongitude(city.get("longitude").getAsDouble());
                        addresses.add(address);
                    }
                }
                subscriber.onNext(addresses);
                subscriber.onCompleted();
            }
        });
    }
}
