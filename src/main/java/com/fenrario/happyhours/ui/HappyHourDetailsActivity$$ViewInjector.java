/*
 * Binds the views of a HappyHourDetailsActivity layout to the activity's fields and wires the
 * directions button click. inject first lets the BaseActivity binder handle its own views, then
 * looks up each id in source, casts the view to the field's type and assigns it. reset undoes this
 * by nulling the same fields after the base reset.
 */
package com.fenrario.happyhours.ui;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenrario.happyhours.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class HappyHourDetailsActivity$$ViewInjector<T extends HappyHourDetailsActivity> extends BaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Base-class views are bound before this class's own, so the base fields are set by the time
    // these lookups run.
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails when the id is absent from source; the quoted text names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.sliding_up_panel_layout, "field 'mSlidingUpPanelLayout'");
    target.mSlidingUpPanelLayout = finder.castView(view, R.id.sliding_up_panel_layout, "field 'mSlidingUpPanelLayout'");
    view = finder.findRequiredView(source, R.id.sliding_panel, "field 'mSlidingPanel'");
    target.mSlidingPanel = finder.castView(view, R.id.sliding_panel, "field 'mSlidingPanel'");
    view = finder.findRequiredView(source, R.id.map, "field 'mMapLayout'");
    // The map container is kept as a plain View, so it is assigned without a cast.
    target.mMapLayout = view;
    view = finder.findRequiredView(source, R.id.sliding_panel_name, "field 'mSlidingPanelName'");
    target.mSlidingPanelName = finder.castView(view, R.id.sliding_panel_name, "field 'mSlidingPanelName'");
    view = finder.findRequiredView(source, R.id.sliding_panel_description, "field 'mSlidingPanelDescription'");
    target.mSlidingPanelDescription = finder.castView(view, R.id.sliding_panel_description, "field 'mSlidingPanelDescription'");
    view = finder.findRequiredView(source, R.id.fab_directions, "field 'mDirectionsButton' and method 'onDirectionsFabClicked'");
    target.mDirectionsButton = finder.castView(view, R.id.fab_directions, "field 'mDirectionsButton'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // The debouncing listener forwards the click to onDirectionsFabClicked and guards against
        // rapid repeat clicks.
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onDirectionsFabClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.happy_hour_details_pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.happy_hour_details_pager, "field 'mPager'");
  }

  @Override public void reset(T target) {
    // Clears this class's view references after the base class clears its own, so these fields
    // stop pointing at the old views.
    super.reset(target);

    target.mSlidingUpPanelLayout = null;
    target.mSlidingPanel = null;
    target.mMapLayout = null;
    target.mSlidingPanelName = null;
    target.mSlidingPanelDescription = null;
    target.mDirectionsButton = null;
    target.mPager = null;
  }
}
