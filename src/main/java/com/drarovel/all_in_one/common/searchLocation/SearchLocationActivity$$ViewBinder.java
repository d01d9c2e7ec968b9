/*
 * Connects the address screen's layout to the activity's fields. bind looks up each id as a
 * required view, casts it into the matching field of the target and, for the current-location,
 * add-address and back views, attaches a click listener that calls the target's handler. unbind
 * sets the five view fields back to null; the listeners stay on the views. bind has to run after
 * the layout is in place, because each lookup is of a required view and the text passed with it
 * names the field or method that needs it, for the error raised when it is absent.
 */
package com.drarovel.all_in_one.common.searchLocation;

import android.view.View;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;

/**
 * Binds the address screen's views and its back, current-location and add-address taps.
 */
public class SearchLocationActivity$$ViewBinder<T extends SearchLocationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_addresslist, "field 'rv_addresslist'");
    target.rv_addresslist = finder.castView(view, R.id.rv_addresslist, "field 'rv_addresslist'");
    view = finder.findRequiredView(source, R.id.swipeToRefresh, "field 'swipeToRefresh'");
    target.swipeToRefresh = finder.castView(view, R.id.swipeToRefresh, "field 'swipeToRefresh'");
    view = finder.findRequiredView(source, R.id.llout_current_location, "field 'llout_current_location' and method 'oncurrentLocationClick'");
    target.llout_current_location = finder.castView(view, R.id.llout_current_location, "field 'llout_current_location'");
    // A debouncing listener, so a quick double tap runs oncurrentLocationClick only once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.oncurrentLocationClick();
      }
    });
    view = finder.findRequiredView(source, R.id.llout_addAddress, "field 'llout_addAddress' and method 'onaddAddressClick'");
    target.llout_addAddress = finder.castView(view, R.id.llout_addAddress, "field 'llout_addAddress'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onaddAddressClick();
      }
    });
    view = finder.findRequiredView(source, R.id.txt_toolbar, "field 'txt_toolbar'");
    target.txt_toolbar = finder.castView(view, R.id.txt_toolbar, "field 'txt_toolbar'");
    // This view gets no field, only its click handler, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.img_arrow_back, "method 'onBackClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onBackClick();
      }
    });
  }

  /**
   * Clears each field set in bind, so the target keeps no reference to the old views.
   */
  @Override public void unbind(T target) {
    target.rv_addresslist = null;
    target.swipeToRefresh = null;
    target.llout_current_location = null;
    target.llout_addAddress = null;
    target.txt_toolbar = null;
  }
}
