/*
 * Binds HappyHoursFragment's view fields and its map button to views in the inflated layout, on
 * top of the bindings of BaseHappyHoursFragment. inject runs the superclass binding first, then
 * looks up each required view by id and casts it into the matching field. The map button is not
 * stored; it only gets a click listener that calls onFabClick. reset runs the superclass reset and
 * then nulls the same eight fields, so the fragment holds no views after its layout is gone.
 * findRequiredView fails when an id is missing, and the quoted string names the field or method in
 * that failure.
 */
package com.fenrario.happyhours.ui;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenrario.happyhours.R;

public class HappyHoursFragment$$ViewInjector<T extends HappyHoursFragment> extends BaseHappyHoursFragment$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binding runs first, so inherited view fields are set before this class's
    // views are looked up.
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.featured_happy_hour_card, "field 'mFeaturedHappyHourCard'");
    target.mFeaturedHappyHourCard = finder.castView(view, R.id.featured_happy_hour_card, "field 'mFeaturedHappyHourCard'");
    view = finder.findRequiredView(source, R.id.featured_image, "field 'mFeaturedImageView'");
    target.mFeaturedImageView = finder.castView(view, R.id.featured_image, "field 'mFeaturedImageView'");
    view = finder.findRequiredView(source, R.id.featured_name, "field 'mFeaturedNameTextView'");
    target.mFeaturedNameTextView = finder.castView(view, R.id.featured_name, "field 'mFeaturedNameTextView'");
    view = finder.findRequiredView(source, R.id.featured_description, "field 'mFeaturedDescriptionTextView'");
    target.mFeaturedDescriptionTextView = finder.castView(view, R.id.featured_description, "field 'mFeaturedDescriptionTextView'");
    view = finder.findRequiredView(source, R.id.featured_end_time, "field 'mFeaturedEndTimeView'");
    target.mFeaturedEndTimeView = finder.castView(view, R.id.featured_end_time, "field 'mFeaturedEndTimeView'");
    view = finder.findRequiredView(source, R.id.featured_distance, "field 'mFeaturedDistanceView'");
    target.mFeaturedDistanceView = finder.castView(view, R.id.featured_distance, "field 'mFeaturedDistanceView'");
    view = finder.findRequiredView(source, R.id.error_footer, "field 'mErrorFooter'");
    target.mErrorFooter = finder.castView(view, R.id.error_footer, "field 'mErrorFooter'");
    view = finder.findRequiredView(source, R.id.error_footer_text, "field 'mErrorFooterTextView'");
    target.mErrorFooterTextView = finder.castView(view, R.id.error_footer_text, "field 'mErrorFooterTextView'");
    // The map button is looked up only to attach the click handler. The debouncing listener
    // collapses rapid repeat taps into one onFabClick call.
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
    // Only the field references are cleared. The click listener set on the map button in inject is
    // left on that view.
    super.reset(target);

    target.mFeaturedHappyHourCard = null;
    target.mFeaturedImageView = null;
    target.mFeaturedNameTextView = null;
    target.mFeaturedDescriptionTextView = null;
    target.mFeaturedEndTimeView = null;
    target.mFeaturedDistanceView = null;
    target.mErrorFooter = null;
    target.mErrorFooterTextView = null;
  }
}
