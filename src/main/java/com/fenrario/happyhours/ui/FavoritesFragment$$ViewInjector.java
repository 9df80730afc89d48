/*
 * Binds the map button in the FavoritesFragment layout to the fragment's onFabClick, after the
 * base view injector has bound the shared views.
 */
package com.fenrario.happyhours.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenrario.happyhours.R;

public class FavoritesFragment$$ViewInjector<T extends FavoritesFragment> extends BaseHappyHoursFragment$$ViewInjector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);

        View view;
        // findRequiredView fails if the layout has no fab_map view, and the debouncing listener
        // ignores quick repeat clicks.
        view = finder.findRequiredView(source, R.id.fab_map, "method 'onFabClick'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    View p0
                ) {
                    target.onFabClick();
                }
            });
    }

    @Override public void reset(T target) {
        super.reset(target);

    }
}
