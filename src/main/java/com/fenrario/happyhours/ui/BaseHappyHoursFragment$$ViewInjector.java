/*
 * Binds the eight view fields of a BaseHappyHoursFragment to views found by ID in an inflated
 * layout, and clears them again. inject looks up each ID through the Finder, which fails with the
 * quoted field name when a view is absent, and casts each view to the field's declared type. reset
 * sets the same fields back to null so the fragment keeps no references to a layout it no longer
 * shows.
 */
package com.fenrario.happyhours.ui;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenrario.happyhours.R;

/**
 * ButterKnife view injection.
 */
public class BaseHappyHoursFragment$$ViewInjector<T extends com.fenrario.happyhours.ui.BaseHappyHoursFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_happy_hours, "field 'mCoordinatorLayout'");
    target.mCoordinatorLayout = finder.castView(view, R.id.fragment_happy_hours, "field 'mCoordinatorLayout'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.fab_map, "field 'mFab'");
    target.mFab = finder.castView(view, R.id.fab_map, "field 'mFab'");
    view = finder.findRequiredView(source, R.id.happy_hours_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.happy_hours_recycler_view, "field 'mRecyclerView'");
    // mErrorView and mNoResultsView are declared as plain View, so the found view is assigned
    // without a cast.
    view = finder.findRequiredView(source, R.id.error, "field 'mErrorView'");
    target.mErrorView = view;
    view = finder.findRequiredView(source, R.id.no_results, "field 'mNoResultsView'");
    target.mNoResultsView = view;
    view = finder.findRequiredView(source, R.id.error_text, "field 'mErrorText'");
    target.mErrorText = finder.castView(view, R.id.error_text, "field 'mErrorText'");
    view = finder.findRequiredView(source, R.id.no_results_text, "field 'mNoResultsText'");
    target.mNoResultsText = finder.castView(view, R.id.no_results_text, "field 'mNoResultsText'");
  }

  @Override public void reset(T target) {
    // Every field set in inject is cleared here, so a field added to one method needs the matching
    // line in the other.
    target.mCoordinatorLayout = null;
    target.mSwipeRefreshLayout = null;
    target.mFab = null;
    target.mRecyclerView = null;
    target.mErrorView = null;
    target.mNoResultsView = null;
    target.mErrorText = null;
    target.mNoResultsText = null;
  }
}
