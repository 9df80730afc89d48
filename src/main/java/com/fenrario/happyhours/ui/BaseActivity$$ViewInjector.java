/*
 * Binds the toolbar view with id action_bar into BaseActivity.mActionBar, and findRequiredView
 * fails if that view is missing. reset clears the field so the activity no longer references the
 * view.
 */
package com.fenrario.happyhours.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.fenrario.happyhours.R;

public class BaseActivity$$ViewInjector<T extends BaseActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.action_bar, "field 'mActionBar'");
    target.mActionBar = (Toolbar) finder.castView(view, R.id.action_bar, "field 'mActionBar'");
  }

  @Override public void reset(T target) {
    target.mActionBar = null;
  }
}
