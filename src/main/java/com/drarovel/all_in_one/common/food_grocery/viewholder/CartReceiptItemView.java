/*
 * Wraps a cart receipt payload as a list item whose view holder fills in a price breakdown row.
 * Each amount is shown as the payload currency, a space, then the value. The model passes the
 * time-charge flag and label into each holder it creates, and the holder reads them from its own
 * fields when binding. A tap on the remove control hands the bound item to the hosting context
 * through OnRemoveCoupan, while a tap on the total area goes to the list click listener.
 */
package com.drarovel.all_in_one.common.food_grocery.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.Bind;
import butterknife.OnClick;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.food_grocery.data.remote.model.CartResponse;

public class CartReceiptItemView extends ListItemViewModel<CartResponse.DataBean.Receipt> {
    /**
     * Whether the time-charge row is shown; each holder this model creates gets a copy.
     */
    boolean timeChargesEnable;
    /**
     * Label for the time-charge row; it is used only when timeChargesEnable is true.
     */
    String timeCharges;

    public CartReceiptItemView(CartResponse.DataBean.Receipt payload, boolean timeChargesEnable, String timeCharges) {
        super(payload, R.layout.holder_for_cart_payment);
        this.timeChargesEnable = timeChargesEnable;
        this.timeCharges = timeCharges;
    }

    @Override
    public ListItemViewHolder<CartResponse.DataBean.Receipt, ListItemViewModel<CartResponse.DataBean.Receipt>> createViewHolder(ListItemViewHolder.OnClickListener onClickListener, View view) {
        // Each holder receives the flag and label of the model that created it.
        return new ItemViewHolder(onClickListener, view,timeChargesEnable,timeCharges);
    }

    @Override
    public boolean equalsById(@NonNull ListItemViewModel another) {
        // Every other model matches by id, yet equalsByContent below never matches, so any
        // comparison sees the same item with changed content.
        return true;
    }

    @Override
    public boolean equalsByContent(@NonNull ListItemViewModel another) {
        return false;
    }

    class ItemViewHolder extends ListItemViewHolder<CartResponse.DataBean.Receipt, ListItemViewModel<CartResponse.DataBean.Receipt>> {

        @Bind(R.id.txt_amount)
        TextView txt_amount;
        @Bind(R.id.txt_discount)
        TextView txt_discount;
        @Bind(R.id.txt_total)
        TextView txt_total;
        @Bind(R.id.txt_taxes)
        TextView txt_taxes;
        @Bind(R.id.delivery_charges)
        TextView delivery_charges;
        @Bind(R.id.txt_timeCharges)
        TextView txt_timeCharges;
        @Bind(R.id.txt_timeChargesval)
        TextView txt_timeChargesval;
        @Bind(R.id.llout_time_charges)
        LinearLayout llout_time_charges;
        @Bind(R.id.llout_tip)
        LinearLayout llout_tip;
        @Bind(R.id.llout_coupon)
        LinearLayout llout_coupon;
        @Bind(R.id.txt_remove)
        TextView txt_remove;
        boolean timeChargesEnable;
        String timeCharges;

        OnRemoveCoupan onRemoveCoupan;

        ItemViewHolder(@NonNull ListItemViewHolder.OnClickListener onClickListener, View view,boolean timeChargesEnable, String timeCharges) {
            super(onClickListener);
            this.timeChargesEnable =timeChargesEnable;
            this.timeCharges = timeCharges;
            // The view's context must implement OnRemoveCoupan, or this cast throws
            // ClassCastException when the holder is built.
            onRemoveCoupan = (OnRemoveCoupan) view.getContext();
        }

        @Override
        public void bindModel(@NonNull ListItemViewModel<CartResponse.DataBean.Receipt> cartReceiptListItemView, int position) {
            super.bindModel(cartReceiptListItemView, position);
            // Each amount text is the currency, a space, then the value: currency "$" and total
            // amount 10 give "$ 10".
            txt_amount.setText(cartReceiptListItemView.payload().getCurrency() +" "+cartReceiptListItemView.payload().getTotal_amount());
            txt_total.setText(cartReceiptListItemView.payload().getCurrency() +" "+cartReceiptListItemView.payload().getFinal_amount());
            delivery_charges.setText(cartReceiptListItemView.payload().getCurrency() +" "+cartReceiptListItemView.payload().getDelivery_charge());
            txt_discount.setText(cartReceiptListItemView.payload().getCurrency() +" "+cartReceiptListItemView.payload().getDiscount_amount());
            txt_taxes.setText(cartReceiptListItemView.payload().getCurrency() +" "+cartReceiptListItemView.payload().getTax_amount());
            // For this receipt the tip row is always hidden and the coupon row is always shown.
            llout_tip.setVisibility(View.GONE);
            llout_coupon.setVisibility(View.VISIBLE);
            // The time-charge row is made visible, and gets its label and currency-prefixed value,
            // only when the flag is set.
            if (timeChargesEnable){
                llout_time_charges.setVisibility(View.VISIBLE);
                txt_timeCharges.setText(timeCharges);
                txt_timeChargesval.setText(cartReceiptListItemView.payload().getCurrency() +" "+cartReceiptListItemView.payload().getTime_charges());
            }

            // The remove control is shown only while the payload reports that a coupon is applied.
            if (cartReceiptListItemView.payload().isCoupan_applied()){
                txt_remove.setVisibility(View.VISIBLE);
            }else {
                txt_remove.setVisibility(View.GONE);
            }

            // The listener is set again on every bind, so it passes the item model currently bound
            // to this holder.
            txt_remove.setOnClickListener(v -> {
                 onRemoveCoupan.onCoupanRemove(itemModel);
            });

        }

        /**
         * A tap on the cart total area is forwarded to the list click listener with the bound
         * item.
         */
        @OnClick(R.id.cart_total)
        void onClick() {
            onClickListener().onClick(itemModel);
        }
    }
    /**
     * Callback the hosting context implements to remove the coupon of the given receipt item.
     */
    public interface OnRemoveCoupan{
        void onCoupanRemove(ListItemViewModel<CartResponse.DataBean.Receipt> cartReceiptListItemView);
    }
}
