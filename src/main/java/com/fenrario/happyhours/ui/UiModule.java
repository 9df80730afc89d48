package com.fenrario.happyhours.ui;

import dagger.Module;

/**
 * Lists the screens that no other module lists as injection roots. complete = false and
 * library = true, like the other modules: their bindings come from the rest of the graph.
 */
@Module(
        injects = {
                FavoritesActivity.class,
                HappyHoursSearchActivity.class,
                HappyHourDetailsActivity.class
        }, complete = false, library = true
)
public class UiModule {
}
