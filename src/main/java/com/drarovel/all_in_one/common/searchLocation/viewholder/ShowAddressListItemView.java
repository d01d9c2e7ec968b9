/*
 * Wraps one saved address as a list row. The model holds the address payload and the row layout.
 * createViewHolder builds a holder that finds the address text view and sends taps on the whole
 * row to the list's click listener. bindModel then fills that text from text(). equalsById and
 * equalsByContent let the list tell whether two rows are the same address and whether it changed.
 */
package com.drarovel.all_in_one.common.searchLocation.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.AddAddressResponse;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A saved address row; a tap goes to the list's listener.
 */
public class ShowAddressListItemView extends ListItemViewModel<AddAddressResponse.DataBean> {

    public ShowAddressListItemView(AddAddressResponse.DataBean address) {
        super(address, R.layout.item_show_address);
    }

    /** The parts that are present, joined by ", ", e.g. "A, 2, B, X St". */
    public static String text(AddAddressResponse.DataBean address) {
        List<String> parts = new ArrayList<>();
        // Parts are taken in this order: house name, floor, building, then the address line; null
        // and empty parts are skipped.
        for (String part : new String[]{address.getHouse_name(), address.getFloor(), address.getBuilding(), address.getAddress()}) {
            if (part != null && !part.isEmpty()) {
                parts.add(part);
            }
        }
        // With no part present the list is empty and the result is the empty string.
        return TextUtils.join(", ", parts);
    }

    @Override
    public ListItemViewHolder<AddAddressResponse.DataBean, ShowAddressListItemView> createViewHolder(ListItemViewHolder.OnClickListener onClickListener, View view) {
        return new ItemViewHolder(onClickListener, view);
    }

    @Override
    public boolean equalsById(@NonNull ListItemViewModel another) {
        // Rows from another model class never match; otherwise two rows are the same item when
        // their payload ids are equal.
        return another instanceof ShowAddressListItemView && payload().getId() == ((ShowAddressListItemView) another).payload().getId();
    }

    @Override
    public boolean equalsByContent(@NonNull ListItemViewModel another) {
        // Delegates to the payload's equals, so a row counts as unchanged only when its address
        // object equals the other one.
        return payload().equals(another.payload());
    }

    static class ItemViewHolder extends ListItemViewHolder<AddAddressResponse.DataBean, ShowAddressListItemView> {
        final TextView txt_saved_address;

        ItemViewHolder(OnClickListener onClickListener, View view) {
            super(onClickListener);
            txt_saved_address = view.findViewById(R.id.txt_saved_address);
            // itemModel is read when the tap happens, so the listener reports whichever row the
            // holder is bound to at that moment.
            view.setOnClickListener(v -> onClickListener().onClick(itemModel));
        }

        @Override
        public void bindModel(@NonNull ShowAddressListItemView model, int position) {
            super.bindModel(model, position);
            txt_saved_address.setText(text(model.payload()));
        }
    }
}
