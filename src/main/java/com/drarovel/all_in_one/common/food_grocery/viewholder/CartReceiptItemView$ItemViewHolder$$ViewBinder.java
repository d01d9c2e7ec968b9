/*
 * ButterKnife view binder that ButterKnife.bind in RecyclerViewAdapter reaches for
 * CartReceiptItemView's holder. bind finds each required view in the source, casts it to the type
 * of the holder's field and stores it there, then wires cart_total's click to the holder's
 * onClick. unbind sets the stored fields back to null.
 */
package com.drarovel.all_in_one.common.food_grocery.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;

/**
 * Binds the receipt row's views and the coupon click on cart_total.
 */
public class CartReceiptItemView$ItemViewHolder$$ViewBinder<T extends CartReceiptItemView.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws an exception naming the field if the layout lacks that id, so every id
   * below must exist in the receipt row's layout.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView casts to the field's declared type; a layout view of another type makes binding
    // fail here rather than later.
    view = finder.findRequiredView(source, R.id.txt_amount, "field 'txt_amount'");
    target.txt_amount = finder.castView(view, R.id.txt_amount, "field 'txt_amount'");
    view = finder.findRequiredView(source, R.id.txt_discount, "field 'txt_discount'");
    target.txt_discount = finder.castView(view, R.id.txt_discount, "field 'txt_discount'");
    view = finder.findRequiredView(source, R.id.txt_total, "field 'txt_total'");
    target.txt_total = finder.castView(view, R.id.txt_total, "field 'txt_total'");
    view = finder.findRequiredView(source, R.id.txt_taxes, "field 'txt_taxes'");
    target.txt_taxes = finder.castView(view, R.id.txt_taxes, "field 'txt_taxes'");
    view = finder.findRequiredView(source, R.id.delivery_charges, "field 'delivery_charges'");
    target.delivery_charges = finder.castView(view, R.id.delivery_charges, "field 'delivery_charges'");
    view = finder.findRequiredView(source, R.id.txt_timeCharges, "field 'txt_timeCharges'");
    target.txt_timeCharges = finder.castView(view, R.id.txt_timeCharges, "field 'txt_timeCharges'");
    view = finder.findRequiredView(source, R.id.txt_timeChargesval, "field 'txt_timeChargesval'");
    target.txt_timeChargesval = finder.castView(view, R.id.txt_timeChargesval, "field 'txt_timeChargesval'");
    view = finder.findRequiredView(source, R.id.llout_time_charges, "field 'llout_time_charges'");
    target.llout_time_charges = finder.castView(view, R.id.llout_time_charges, "field 'llout_time_charges'");
    view = finder.findRequiredView(source, R.id.llout_tip, "field 'llout_tip'");
    target.llout_tip = finder.castView(view, R.id.llout_tip, "field 'llout_tip'");
    view = finder.findRequiredView(source, R.id.llout_coupon, "field 'llout_coupon'");
    target.llout_coupon = finder.castView(view, R.id.llout_coupon, "field 'llout_coupon'");
    view = finder.findRequiredView(source, R.id.txt_remove, "field 'txt_remove'");
    target.txt_remove = finder.castView(view, R.id.txt_remove, "field 'txt_remove'");
    // cart_total is looked up only to attach its listener and is not stored on the holder.
    view = finder.findRequiredView(source, R.id.cart_total, "method 'onClick'");
    // The debouncing listener drops a click that arrives right after another, so a quick double
    // tap calls target.onClick once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick();
      }
    });
  }

  /**
   * Only the stored fields are cleared; the cart_total listener stays attached to its view.
   */
  @Override public void unbind(T target) {
    target.txt_amount = null;
    target.txt_discount = null;
    target.txt_total = null;
    target.txt_taxes = null;
    target.delivery_charges = null;
    target.txt_timeCharges = null;
    target.txt_timeChargesval = null;
    target.llout_time_charges = null;
    target.llout_tip = null;
    target.llout_coupon = null;
    target.txt_remove = null;
  }
}
