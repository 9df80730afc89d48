/*
 * Supplies what FavoritesManager needs: one shared ObjectMapper, the RxJava I/O scheduler, and the
 * app's files directory as base path; complete = false lets HappyHoursApplication come from
 * another module.
 */
package com.fenrario.happyhours.model;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenrario.happyhours.HappyHoursApplication;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import rx.Scheduler;
import rx.schedulers.Schedulers;

@Module(injects = {}, complete = false, library = true)
public class ModelModule
{
    @Provides @Singleton ObjectMapper provideObjectMapper()
    {
        return new ObjectMapper();
    }

    @Provides
    Scheduler provideScheduler()
    {
        return Schedulers.io();
    }

    @Provides @FavoritesManagerBasePath String provideProfileManagerBasePath(HappyHoursApplication application)
    {
        // The trailing slash is required because FavoritesManager appends the file name directly.
        return application.getFilesDir().getAbsolutePath() + "/";
    }

    @Provides @Singleton FavoritesManager provideFavoritesManager(ObjectMapper objectMapper, Scheduler scheduler,
            @FavoritesManagerBasePath String basePath)
    {
        return new FavoritesManager(objectMapper, scheduler, basePath);
    }
}
