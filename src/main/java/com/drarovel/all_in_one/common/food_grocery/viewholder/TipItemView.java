/*
 * One list row whose holder fills a RadioGroup with one button per tip option on each bind. The
 * holder remembers the last chosen tip in its own field, not in the cart data, and checks the
 * matching button again after a rebind. A newly checked button reports its tip string to the
 * view's context, which must implement OnTipAdded.
 */
package com.drarovel.all_in_one.common.food_grocery.viewholder;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.food_grocery.data.remote.model.CartResponse;

/**
 * The cart's tip choices ("no tip" first); a choice goes to the host's OnTipAdded ("" for no tip).
 */
public class TipItemView extends ListItemViewModel<CartResponse.DataBean> {

    public TipItemView(CartResponse.DataBean payload) {
        super(payload, R.layout.holder_for_cart_tip);
    }

    @Override
    public ListItemViewHolder<CartResponse.DataBean, TipItemView> createViewHolder(ListItemViewHolder.OnClickListener onClickListener, View view) {
        return new ItemViewHolder(onClickListener, view);
    }

    /**
     * There is one tip row per list, so any two count as the same item.
     */
    @Override
    public boolean equalsById(@NonNull ListItemViewModel another) {
        return another instanceof TipItemView;
    }

    /**
     * Always false, so every swap rebinds the row and rebuilds its buttons.
     */
    @Override
    public boolean equalsByContent(@NonNull ListItemViewModel another) {
        return false;
    }

    public interface OnTipAdded {
        void onTipchange(String tip_amount);
    }

    static class ItemViewHolder extends ListItemViewHolder<CartResponse.DataBean, TipItemView> {
        final RadioGroup rg_tip;
        final OnTipAdded host;
        /**
         * Starts as "", the value of the no-tip button, so that button is checked on the first
         * bind.
         */
        String chosen = "";

        ItemViewHolder(ListItemViewHolder.OnClickListener onClickListener, View view) {
            super(onClickListener);
            rg_tip = view.findViewById(R.id.rg_tip);
            // The view's context must implement OnTipAdded, or this cast throws when the holder is
            // created.
            host = (OnTipAdded) view.getContext();
        }

        @Override
        public void bindModel(@NonNull TipItemView model, int position) {
            super.bindModel(model, position);
            // Old buttons are removed so repeated binds do not stack duplicates.
            rg_tip.removeAllViews();
            add("", rg_tip.getContext().getString(R.string.grocery_no_tip));
            for (String tip : model.payload().getTip_options()) {
                // The label is the currency, a space and the amount, e.g. currency "$" and tip "2"
                // give "$ 2".
                add(tip, model.payload().getCurrency() + " " + tip);
            }
        }

        private void add(String tip, String label) {
            RadioButton button = new RadioButton(rg_tip.getContext());
            button.setText(label);
            rg_tip.addView(button);
            // The button is checked before its listener is attached, so restoring the choice on
            // bind does not call the host again.
            button.setChecked(tip.equals(chosen));
            button.setOnCheckedChangeListener((b, checked) -> {
                // The button that loses its check also fires, with false; only the newly checked
                // one records its tip and notifies the host.
                if (checked) {
                    chosen = tip;
                    host.onTipchange(tip);
                }
            });
        }
    }
}
