/*
 * Binds the views of a HappyHourDetailsView to its fields and wires four click handlers, using
 * ButterKnife's Finder to look up each view by id in the given source. inject() needs the layout
 * to be inflated already, because every lookup is a required one. reset() drops all nineteen view
 * references from the target. Each description string passed with an id names the field, and the
 * method where there is one, and is used in the message raised when a view is missing or has the
 * wrong type.
 */
package com.fenrario.happyhours.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.fenrario.happyhours.R;

/**
 * Implements ButterKnife.Injector for any HappyHourDetailsView subtype and writes the view's
 * package-private fields directly, so it has to stay in the same package as the view.
 */
public class HappyHourDetailsView$$ViewInjector<T extends com.fenrario.happyhours.ui.HappyHourDetailsView> implements ButterKnife.Injector<T> {
  /**
   * For each id, findRequiredView fails if the source has no such view, and castView fails if the
   * view found cannot be assigned to the field's type. A layout that drops or retypes any of these
   * ids therefore stops injection at that id.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.happy_hour_details_scrollview, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.happy_hour_details_scrollview, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.map_details, "field 'mMap'");
    target.mMap = finder.castView(view, R.id.map_details, "field 'mMap'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.description, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.company_description, "field 'mCompanyDescription'");
    target.mCompanyDescription = finder.castView(view, R.id.company_description, "field 'mCompanyDescription'");
    view = finder.findRequiredView(source, R.id.distance, "field 'mDistance'");
    target.mDistance = finder.castView(view, R.id.distance, "field 'mDistance'");
    view = finder.findRequiredView(source, R.id.end_time, "field 'mEndTime'");
    target.mEndTime = finder.castView(view, R.id.end_time, "field 'mEndTime'");
    // The address view is both a field and a click target, so the same view found here also
    // receives the listener after the cast.
    view = finder.findRequiredView(source, R.id.address, "field 'mAddress' and method 'onAddressClick'");
    target.mAddress = finder.castView(view, R.id.address, "field 'mAddress'");
    // The debouncing listener suppresses rapid repeated clicks before calling
    // target.onAddressClick(). The phone, website and fab bindings below follow the same pattern.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onAddressClick();
        }
      });
    view = finder.findRequiredView(source, R.id.phone, "field 'mPhone' and method 'onPhoneClick'");
    target.mPhone = finder.castView(view, R.id.phone, "field 'mPhone'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onPhoneClick();
        }
      });
    view = finder.findRequiredView(source, R.id.website, "field 'mWebsite' and method 'onWebsiteClick'");
    target.mWebsite = finder.castView(view, R.id.website, "field 'mWebsite'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onWebsiteClick();
        }
      });
    view = finder.findRequiredView(source, R.id.voting_text, "field 'mVotingText'");
    target.mVotingText = finder.castView(view, R.id.voting_text, "field 'mVotingText'");
    view = finder.findRequiredView(source, R.id.voting_buttons, "field 'mVotingButtons'");
    target.mVotingButtons = finder.castView(view, R.id.voting_buttons, "field 'mVotingButtons'");
    view = finder.findRequiredView(source, R.id.thumb_down_button, "field 'mThumbDownButton'");
    target.mThumbDownButton = finder.castView(view, R.id.thumb_down_button, "field 'mThumbDownButton'");
    view = finder.findRequiredView(source, R.id.thumb_up_button, "field 'mThumbUpButton'");
    target.mThumbUpButton = finder.castView(view, R.id.thumb_up_button, "field 'mThumbUpButton'");
    view = finder.findRequiredView(source, R.id.fab, "field 'mFab' and method 'onFabClick'");
    target.mFab = finder.castView(view, R.id.fab, "field 'mFab'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onFabClick();
        }
      });
    view = finder.findRequiredView(source, R.id.webview, "field 'mOasDetailsWebView'");
    target.mOasDetailsWebView = finder.castView(view, R.id.webview, "field 'mOasDetailsWebView'");
    view = finder.findRequiredView(source, R.id.webview_click_to_call, "field 'mOasClickToCallWebView'");
    target.mOasClickToCallWebView = finder.castView(view, R.id.webview_click_to_call, "field 'mOasClickToCallWebView'");
    view = finder.findRequiredView(source, R.id.webview_yieldmo, "field 'mYieldMoWebView'");
    target.mYieldMoWebView = finder.castView(view, R.id.webview_yieldmo, "field 'mYieldMoWebView'");
  }

  /**
   * Nulls every field set in inject(). It does not remove the click listeners set there, and those
   * still hold the target.
   */
  @Override public void reset(T target) {
    target.mScrollView = null;
    target.mImage = null;
    target.mMap = null;
    target.mName = null;
    target.mDescription = null;
    target.mCompanyDescription = null;
    target.mDistance = null;
    target.mEndTime = null;
    target.mAddress = null;
    target.mPhone = null;
    target.mWebsite = null;
    target.mVotingText = null;
    target.mVotingButtons = null;
    target.mThumbDownButton = null;
    target.mThumbUpButton = null;
    target.mFab = null;
    target.mOasDetailsWebView = null;
    target.mOasClickToCallWebView = null;
    target.mYieldMoWebView = null;
  }
}
