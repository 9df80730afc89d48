package com.fenrario.happyhours.ui;

import dagger.internal.ModuleAdapter;

/**
 * Registers the screens of {@link UiModule} as injection roots. The module provides nothing, so
 * there are no bindings to add.
 */
public final class UiModule$$ModuleAdapter extends ModuleAdapter<UiModule> {
    private static final String[] INJECTS = { "members/com.fenrario.happyhours.ui.FavoritesActivity", "members/com.fenrario.happyhours.ui.HappyHoursSearchActivity", "members/com.fenrario.happyhours.ui.HappyHourDetailsActivity", };
    private static final Class<?>[] STATIC_INJECTIONS = { };
    private static final Class<?>[] INCLUDES = { };

    public UiModule$$ModuleAdapter() {
        // In order, the flags are overrides false, complete false and library true. They match the
        // @Module annotation.
        super(UiModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
    }

    @Override
    public UiModule newModule() {
        return new UiModule();
    }
}
