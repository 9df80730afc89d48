/*
 * Extends the BaseActivity binder so it also binds the drawer_layout and navigation_view views
 * into BaseHappyHoursActivity. inject and reset call the superclass first, so the toolbar is bound
 * and cleared along with the two drawer fields. A missing view fails through findRequiredView.
 */
package com.fenrario.happyhours.ui;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.fenrario.happyhours.R;

public class BaseHappyHoursActivity$$ViewInjector<T extends BaseHappyHoursActivity> extends BaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = (View) finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = (DrawerLayout) finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = (View) finder.findRequiredView(source, R.id.navigation_view, "field 'mNavigationView'");
    target.mNavigationView = (NavigationView) finder.castView(view, R.id.navigation_view, "field 'mNavigationView'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mDrawerLayout = null;
    target.mNavigationView = null;
  }
}
