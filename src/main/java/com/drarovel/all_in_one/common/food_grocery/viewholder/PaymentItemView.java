/*
 * Wraps a payment method payload as a list item whose holder shows the method's name, loads its
 * icon with Glide, and draws a checked or unchecked radio image from the payload's selected flag.
 * A tap on the row goes to the list click listener with the bound item.
 */
package com.drarovel.all_in_one.common.food_grocery.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.Bind;
import butterknife.OnClick;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.food_grocery.data.remote.model.CartResponse;
import com.bumptech.glide.Glide;

public class PaymentItemView extends ListItemViewModel<CartResponse.DataBean.PaymentMethod> {
    public PaymentItemView(CartResponse.DataBean.PaymentMethod payload) {
        super(payload, R.layout.holder_for_cart_payment_options);
    }

    @Override
    public ListItemViewHolder<CartResponse.DataBean.PaymentMethod, ListItemViewModel<CartResponse.DataBean.PaymentMethod>> createViewHolder(ListItemViewHolder.OnClickListener onClickListener, View view) {
        return new ItemViewHolder(onClickListener, view);
    }

    @Override
    public boolean equalsById(@NonNull ListItemViewModel another) {
        // Neither id nor content ever matches another model, so every comparison treats this row
        // as a different item.
        return false;
    }

    @Override
    public boolean equalsByContent(@NonNull ListItemViewModel another) {
        return false;
    }

    class ItemViewHolder extends ListItemViewHolder<CartResponse.DataBean.PaymentMethod, ListItemViewModel<CartResponse.DataBean.PaymentMethod>> {
        /**
         * The view passed in at creation is stored here.
         */
        View itemview;
        @Bind(R.id.txt_payment)
        TextView txt_payment;
        @Bind(R.id.img_selection)
        ImageView img_selection;
        @Bind(R.id.img_payment)
        ImageView img_payment;

        public ItemViewHolder(ListItemViewHolder.OnClickListener onClickListener, View view) {
            super(onClickListener);
            itemview = view;
        }

        @Override
        public void bindModel(@NonNull ListItemViewModel<CartResponse.DataBean.PaymentMethod> paymentMethodListItemModel, int position) {
            super.bindModel(paymentMethodListItemModel, position);
            // getSelected_index is a boolean here: true draws the checked radio image and false
            // the unchecked one. Both branches set the background, so a reused holder never keeps
            // the previous row's state.
            if (paymentMethodListItemModel.payload().getSelected_index()) {
                img_selection.setBackground(img_selection.getContext().getResources().getDrawable(R.drawable.ic_radio_button_checked));
            } else {
                img_selection.setBackground(img_selection.getContext().getResources().getDrawable(R.drawable.ic_radio_button_unchecked));
            }
            // The text color is set to black on every bind.
            txt_payment.setTextColor(Color.BLACK);
            txt_payment.setText(paymentMethodListItemModel.payload().getName());
            // Glide loads the payload's icon into img_payment asynchronously, after bindModel has
            // returned.
            Glide.with(img_payment.getContext()).load(paymentMethodListItemModel.payload().getIcon()).into(img_payment);


        }

        /**
         * A tap on the payment row forwards the bound item to the list click listener.
         */
        @OnClick(R.id.llout_payment)
        void onClick() {
            onClickListener().onClick(itemModel);
        }

    }
}
