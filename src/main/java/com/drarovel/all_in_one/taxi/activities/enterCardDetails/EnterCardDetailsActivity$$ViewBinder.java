/*
 * Copies views from the activity's inflated layout into its fields, and clears them again. bind
 * looks up each of ten view ids in source through the finder, casts the result to the field's
 * declared type and stores it on target. The quoted text names the field in any error the finder
 * reports. unbind sets the same ten fields back to null.
 */
package com.drarovel.all_in_one.taxi.activities.enterCardDetails;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;

public class EnterCardDetailsActivity$$ViewBinder<T extends com.drarovel.all_in_one.taxi.activities.enterCardDetails.EnterCardDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails if an id is missing from source, so every one of these ids must exist
   * in the layout being bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_card_number, "field 'edt_card_number'");
    target.edt_card_number = finder.castView(view, R.id.edt_card_number, "field 'edt_card_number'");
    view = finder.findRequiredView(source, R.id.date_edit, "field 'date_edit'");
    target.date_edit = finder.castView(view, R.id.date_edit, "field 'date_edit'");
    view = finder.findRequiredView(source, R.id.cvv_edit, "field 'cvv_edit'");
    target.cvv_edit = finder.castView(view, R.id.cvv_edit, "field 'cvv_edit'");
    view = finder.findRequiredView(source, R.id.btnNext, "field 'btnNext'");
    target.btnNext = finder.castView(view, R.id.btnNext, "field 'btnNext'");
    view = finder.findRequiredView(source, R.id.llBack, "field 'llBack'");
    target.llBack = finder.castView(view, R.id.llBack, "field 'llBack'");
    view = finder.findRequiredView(source, R.id.edt_card_name, "field 'edt_card_name'");
    target.edt_card_name = finder.castView(view, R.id.edt_card_name, "field 'edt_card_name'");
    view = finder.findRequiredView(source, R.id.safe_payment, "field 'safe_payment'");
    target.safe_payment = finder.castView(view, R.id.safe_payment, "field 'safe_payment'");
    view = finder.findRequiredView(source, R.id.card_details, "field 'card_details'");
    target.card_details = finder.castView(view, R.id.card_details, "field 'card_details'");
    // The layout id add_card_btn goes into the field add_card_button, the one pair here whose
    // names differ.
    view = finder.findRequiredView(source, R.id.add_card_btn, "field 'add_card_button'");
    target.add_card_button = finder.castView(view, R.id.add_card_btn, "field 'add_card_button'");
    view = finder.findRequiredView(source, R.id.bcancel, "field 'bcancel'");
    target.bcancel = finder.castView(view, R.id.bcancel, "field 'bcancel'");
  }

  /**
   * Nulls every field that bind set, in the same order, so the target no longer holds references
   * to the views.
   */
  @Override public void unbind(T target) {
    target.edt_card_number = null;
    target.date_edit = null;
    target.cvv_edit = null;
    target.btnNext = null;
    target.llBack = null;
    target.edt_card_name = null;
    target.safe_payment = null;
    target.card_details = null;
    target.add_card_button = null;
    target.bcancel = null;
  }
}
