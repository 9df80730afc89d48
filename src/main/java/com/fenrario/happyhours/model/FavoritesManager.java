/*
 * Loads and saves a set of HappyHour favorites as JSON in one file under an injected base
 * directory, caching the set in a static field that every instance shares. Both methods return
 * Observables that do nothing until subscribed, then run on the injected scheduler. Both take the
 * same static lock, so loading, creating and writing the file and the cache cannot interleave
 * between the two methods. getFavorites reads the file only while the cache is null, and
 * saveFavorites writes the file and then replaces the cache, so later getFavorites calls emit the
 * saved set without reading the disk.
 */
package com.fenrario.happyhours.model;

import android.os.Looper;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.tormetra.android.data.model.HappyHour;

import java.io.File;
import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;

import javax.inject.Inject;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;

import timber.log.Timber;

public class FavoritesManager
{
    /**
     * Static because the cache below is static, so every instance must serialize on the same
     * monitor.
     */
    private static final Object sFavoritesLock = new Object();
    private static final String FILE_NAME_FAVORITES = "favorites.json";
    /**
     * Null until a load or save succeeds; a loaded set is a TreeSet, so HappyHour ordering decides
     * which entries count as duplicates.
     */
    private static Set<HappyHour> sFavorites;
    private final ObjectMapper mObjectMapper;
    private final String mBasePath;
    private final Scheduler mSubscribeOn;

    @Inject
    FavoritesManager(ObjectMapper objectMapper, Scheduler subscribeOn, @FavoritesManagerBasePath String basePath)
    {
        mObjectMapper = objectMapper;
        mBasePath = basePath;
        mSubscribeOn = subscribeOn;
    }

    public Observable<Set<HappyHour>> getFavorites()
    {
        return Observable.create(new Observable.OnSubscribe<Set<HappyHour>>()
        {
            @Override
            public void call(Subscriber<? super Set<HappyHour>> subscriber)
            {
                // The null check and the load sit inside one lock, so concurrent first subscribers
                // read the file once and the rest see the cached set.
                synchronized (sFavoritesLock)
                {
                    if (sFavorites == null)
                    {
                        try
                        {
                            Timber.d("getFavorites() - " + (Looper.myLooper() == Looper.getMainLooper()));
                            // Plain concatenation, so the base path must end with a separator:
                            // "/files/" plus the file name gives "/files/favorites.json".
                            File file = new File(mBasePath + FILE_NAME_FAVORITES);
                            // On first use an empty set is written, so the file holds a JSON array
                            // that later reads can parse.
                            if (!file.exists())
                            {
                                Timber.d("file doesn't exist");
                                file.createNewFile();
                                Set<HappyHour> favorites = new TreeSet<>();
                                mObjectMapper.writeValue(file, favorites);
                                sFavorites = favorites;
                            }
                            else
                            {
                                Timber.d("file exists");
                                // The TypeReference carries the generic element type that erasure
                                // would otherwise lose, so elements are read as HappyHour.
                                sFavorites = mObjectMapper.readValue(file, new TypeReference<TreeSet<HappyHour>>() {});
                            }
                        }
                        catch (IOException e)
                        {
                            // The cache stays null on failure, so the next subscription tries the
                            // file again.
                            subscriber.onError(e);
                            return;
                        }
                    }
                    Timber.d("favorites: " + sFavorites);
                    subscriber.onNext(sFavorites);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(mSubscribeOn);
    }

    public Observable<Set<HappyHour>> saveFavorites(final Set<HappyHour> favorites)
    {
        return Observable.create(new Observable.OnSubscribe<Set<HappyHour>>()
        {
            @Override
            public void call(Subscriber<? super Set<HappyHour>> subscriber)
            {
                synchronized (sFavoritesLock)
                {
                    try
                    {
                        Timber.d("saveFavorites() - " + (Looper.myLooper() == Looper.getMainLooper()));
                        File file = new File(mBasePath + FILE_NAME_FAVORITES);
                        // Does nothing when the file exists; writeValue then overwrites its
                        // contents.
                        file.createNewFile();
                        mObjectMapper.writeValue(file, favorites);
                        // The cache takes the given set itself, and only after the write
                        // succeeded.
                        sFavorites = favorites;
                        subscriber.onNext(sFavorites);
                        subscriber.onCompleted();
                    }
                    catch (IOException e)
                    {
                        subscriber.onError(e);
                    }
                    try
                    {
                        // Logs the cache as JSON after either outcome; after a failed write this
                        // is the previous value.
                        Timber.d("favorites json: " + mObjectMapper.writeValueAsString(sFavorites));
                    }
                    catch (JsonProcessingException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }).subscribeOn(mSubscribeOn);
    }
}
