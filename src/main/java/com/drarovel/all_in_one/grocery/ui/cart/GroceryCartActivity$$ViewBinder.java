/*
 * Finds each required view of GroceryCartActivity in the given source by id and casts it into the
 * matching field. It wires the now, later and place-order buttons to the activity's ridenow,
 * ridelater and onPlaceOrderClick methods. bind must run before those fields are read, and unbind
 * clears the same seven fields.
 */
package com.drarovel.all_in_one.grocery.ui.cart;

import android.view.View;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;

public class GroceryCartActivity$$ViewBinder<T extends GroceryCartActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field in that failure.
    view = finder.findRequiredView(source, R.id.rv_cart, "field 'rv_cart'");
    target.rv_cart = finder.castView(view, R.id.rv_cart, "field 'rv_cart'");
    view = finder.findRequiredView(source, R.id.txt_change, "field 'txt_change'");
    target.txt_change = finder.castView(view, R.id.txt_change, "field 'txt_change'");
    view = finder.findRequiredView(source, R.id.txt_address, "field 'txt_address'");
    target.txt_address = finder.castView(view, R.id.txt_address, "field 'txt_address'");
    view = finder.findRequiredView(source, R.id.ridenow, "field 'ridenow' and method 'ridenow'");
    target.ridenow = finder.castView(view, R.id.ridenow, "field 'ridenow'");
    // The debouncing listener ignores extra taps that arrive right after a handled one, so a quick
    // double tap does not start two orders.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.ridenow();
      }
    });
    view = finder.findRequiredView(source, R.id.ridelater, "field 'ridelater' and method 'ridelater'");
    target.ridelater = finder.castView(view, R.id.ridelater, "field 'ridelater'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.ridelater();
      }
    });
    view = finder.findRequiredView(source, R.id.place_order, "field 'place_order' and method 'onPlaceOrderClick'");
    target.place_order = finder.castView(view, R.id.place_order, "field 'place_order'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onPlaceOrderClick();
      }
    });
    view = finder.findRequiredView(source, R.id.button_layout, "field 'button_layout'");
    target.button_layout = finder.castView(view, R.id.button_layout, "field 'button_layout'");
  }

  /**
   * Nulling the fields lets the activity stop holding its views once binding ends; no listeners
   * are removed here.
   */
  @Override public void unbind(T target) {
    target.rv_cart = null;
    target.txt_change = null;
    target.txt_address = null;
    target.ridenow = null;
    target.ridelater = null;
    target.place_order = null;
    target.button_layout = null;
  }
}
