/*
 * Copies seven views from the layout into the activity's fields. bind looks up each id as a
 * required view and casts it to the declared type of its field, and unbind sets the same seven
 * fields back to null. Nothing is wired beyond the fields, so any listener must be added after
 * bind has run.
 */
package com.drarovel.all_in_one.multiService.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;

/**
 * Binds the add-money screen's views; the activity sets its own click listeners.
 */
public class AddMoneyToWalletActivity$$ViewBinder<T extends AddMoneyToWalletActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text passed with each lookup names the target field, for the error raised when the view
    // is missing.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // castView converts the found View to the declared type of edEnterMoney, so a type mismatch
    // fails during bind.
    view = finder.findRequiredView(source, R.id.ed_enter_money, "field 'edEnterMoney'");
    target.edEnterMoney = finder.castView(view, R.id.ed_enter_money, "field 'edEnterMoney'");
    view = finder.findRequiredView(source, R.id.am_first_txt, "field 'amFirstTxt'");
    target.amFirstTxt = finder.castView(view, R.id.am_first_txt, "field 'amFirstTxt'");
    view = finder.findRequiredView(source, R.id.am_second_txt, "field 'amSecondTxt'");
    target.amSecondTxt = finder.castView(view, R.id.am_second_txt, "field 'amSecondTxt'");
    view = finder.findRequiredView(source, R.id.am_third_txt, "field 'amThirdTxt'");
    target.amThirdTxt = finder.castView(view, R.id.am_third_txt, "field 'amThirdTxt'");
    view = finder.findRequiredView(source, R.id.txt_add_money, "field 'txtAddMoney'");
    target.txtAddMoney = finder.castView(view, R.id.txt_add_money, "field 'txtAddMoney'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
  }

  /**
   * Clears every field bound above, leaving the activity with no references to the old views.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.edEnterMoney = null;
    target.amFirstTxt = null;
    target.amSecondTxt = null;
    target.amThirdTxt = null;
    target.txtAddMoney = null;
    target.root = null;
  }
}
