/*
 * ButterKnife view binder for a payment row. It stores the name text, selection image and icon on
 * the holder, and routes debounced taps on llout_payment to the holder's onClick.
 */
package com.drarovel.all_in_one.common.food_grocery.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;

/**
 * Binds a payment row's views and its row click.
 */
public class PaymentItemView$ItemViewHolder$$ViewBinder<T extends PaymentItemView.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_payment, "field 'txt_payment'");
    target.txt_payment = finder.castView(view, R.id.txt_payment, "field 'txt_payment'");
    view = finder.findRequiredView(source, R.id.img_selection, "field 'img_selection'");
    target.img_selection = finder.castView(view, R.id.img_selection, "field 'img_selection'");
    view = finder.findRequiredView(source, R.id.img_payment, "field 'img_payment'");
    target.img_payment = finder.castView(view, R.id.img_payment, "field 'img_payment'");
    // Only the listener is set on llout_payment; the view itself is not kept on the holder.
    view = finder.findRequiredView(source, R.id.llout_payment, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick();
      }
    });
  }

  /**
   * Unbinding clears the three stored views but leaves the click listener attached.
   */
  @Override public void unbind(T target) {
    target.txt_payment = null;
    target.img_selection = null;
    target.img_payment = null;
  }
}
