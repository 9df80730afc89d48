/*
 * Binds the six views of a HappyHourViewHolder from its item view by id, and clears them again.
 * inject() looks each id up as a required view, so a missing one fails with the quoted field name
 * in its message, then casts it to the field's type. reset() nulls the same six fields.
 */
package com.fenrario.happyhours.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenrario.happyhours.R;

public class HappyHoursAdapter$HappyHourViewHolder$$ViewInjector<T extends HappyHoursAdapter.HappyHourViewHolder> implements ButterKnife.Injector<T> {
  /**
   * source is the item view that the holder passes to ButterKnife.inject(), and target is the
   * holder itself.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.happy_hour_item, "field 'happyHourItem'");
    target.happyHourItem = finder.castView(view, R.id.happy_hour_item, "field 'happyHourItem'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
    view = finder.findRequiredView(source, R.id.distance, "field 'distance'");
    target.distance = finder.castView(view, R.id.distance, "field 'distance'");
    view = finder.findRequiredView(source, R.id.end_time, "field 'endTime'");
    target.endTime = finder.castView(view, R.id.end_time, "field 'endTime'");
  }

  /**
   * Drops every reference inject() stored, so the holder no longer points at its views.
   */
  @Override public void reset(T target) {
    target.happyHourItem = null;
    target.image = null;
    target.name = null;
    target.description = null;
    target.distance = null;
    target.endTime = null;
  }
}
