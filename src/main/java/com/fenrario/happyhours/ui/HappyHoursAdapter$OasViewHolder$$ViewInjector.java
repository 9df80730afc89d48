/*
 * Binds and later clears the single webView field of an OasViewHolder, looking up R.id.webview as
 * a required view, so a layout without it fails during binding.
 */
package com.fenrario.happyhours.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.fenrario.happyhours.R;

public class HappyHoursAdapter$OasViewHolder$$ViewInjector<T extends HappyHoursAdapter.OasViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
  }

  @Override public void reset(T target) {
    target.webView = null;
  }
}
