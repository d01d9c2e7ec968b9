/*
 * Connects each @Bind field of WalletTransferActivity to its view in the layout, and clears those
 * fields again; ButterKnife.bind(this) in the activity finds this binder by its class name. bind
 * and unbind touch the same ten fields, so a field added to the activity has to be handled in both
 * methods.
 */
package com.drarovel.all_in_one.taxi.activities.walletTransfer;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;

public class WalletTransferActivity$$ViewBinder<T extends com.drarovel.all_in_one.taxi.activities.walletTransfer.WalletTransferActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text is used only in that error message.
        view = finder.findRequiredView(source, R.id.edt_phone_login, "field 'edt_phone_login'");
        target.edt_phone_login = finder.castView(view, R.id.edt_phone_login, "field 'edt_phone_login'");
        view = finder.findRequiredView(source, R.id.btn_GetDetails, "field 'btn_GetDetails'");
        target.btn_GetDetails = finder.castView(view, R.id.btn_GetDetails, "field 'btn_GetDetails'");
        view = finder.findRequiredView(source, R.id.iv_user, "field 'iv_user'");
        target.iv_user = finder.castView(view, R.id.iv_user, "field 'iv_user'");
        view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'");
        target.tv_user_name = finder.castView(view, R.id.tv_user_name, "field 'tv_user_name'");
        view = finder.findRequiredView(source, R.id.tv_email, "field 'tv_email'");
        target.tv_email = finder.castView(view, R.id.tv_email, "field 'tv_email'");
        view = finder.findRequiredView(source, R.id.tv_number, "field 'tv_number'");
        target.tv_number = finder.castView(view, R.id.tv_number, "field 'tv_number'");
        view = finder.findRequiredView(source, R.id.ed_enter_money, "field 'ed_enter_money'");
        target.ed_enter_money = finder.castView(view, R.id.ed_enter_money, "field 'ed_enter_money'");
        view = finder.findRequiredView(source, R.id.btn_send, "field 'btn_send'");
        target.btn_send = finder.castView(view, R.id.btn_send, "field 'btn_send'");
        view = finder.findRequiredView(source, R.id.cardView_user_details, "field 'cardView_user_details'");
        target.cardView_user_details = finder.castView(view, R.id.cardView_user_details, "field 'cardView_user_details'");
        view = finder.findRequiredView(source, R.id.user_type, "field 'user_type'");
        target.user_type = finder.castView(view, R.id.user_type, "field 'user_type'");
    }

    @Override
    public void unbind(T target) {
        target.edt_phone_login = null;
        target.btn_GetDetails = null;
        target.iv_user = null;
        target.tv_user_name = null;
        target.tv_email = null;
        target.tv_number = null;
        target.ed_enter_money = null;
        target.btn_send = null;
        target.cardView_user_details = null;
        target.user_type = null;
    }
}
