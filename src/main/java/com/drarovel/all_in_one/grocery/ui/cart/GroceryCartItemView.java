/*
 * Wraps one cart product and the cart's currency as a list row. The holder wires the plus and
 * minus buttons to the hosting activity through OnItemUpdate, sending the product id with the
 * bound quantity plus or minus one, and sends taps on the row to the list's listener. bindModel
 * then fills in the name, the price, the quantity, the out-of-stock label and the photo shared
 * through GroceryCartActivity.image_path.
 */
package com.drarovel.all_in_one.grocery.ui.cart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.food_grocery.data.remote.model.CartResponse;

/**
 * A product row of the cart: name, price, quantity with +/- (the host's OnItemUpdate; 0 removes) and
 * the order photo once taken. A tap on the row goes to the list's listener.
 */
public class GroceryCartItemView extends ListItemViewModel<CartResponse.DataBean.Product> {
    /**
     * Prefix for the price text; for example, currency "$" and price 12 show as "$ 12".
     */
    private final String currency;

    public GroceryCartItemView(CartResponse.DataBean.Product payload, String currency) {
        super(payload, R.layout.holder_for_grocery_cart_item);
        this.currency = currency;
    }

    @Override
    public ListItemViewHolder<CartResponse.DataBean.Product, GroceryCartItemView> createViewHolder(ListItemViewHolder.OnClickListener onClickListener, View view) {
        return new ItemViewHolder(onClickListener, view);
    }

    @Override
    public boolean equalsById(@NonNull ListItemViewModel another) {
        // Rows match by product id, so a product whose quantity changed is still treated as the
        // same row.
        return another instanceof GroceryCartItemView && ((GroceryCartItemView) another).payload().getProduct_id() == payload().getProduct_id();
    }

    /**
     * The product id doubles as the row's item id.
     */
    @Override
    public long itemId() {
        return payload().getProduct_id();
    }

    @Override
    public boolean equalsByContent(@NonNull ListItemViewModel another) {
        // Always false, so this row never counts as unchanged when compared with another row.
        return false;
    }

    /**
     * quantity is the new total being asked for, not a step; for example, a minus tap on quantity
     * 3 sends 2.
     */
    public interface OnItemUpdate {
        void onUpdate(int product_id, int quantity);
    }

    static class ItemViewHolder extends ListItemViewHolder<CartResponse.DataBean.Product, GroceryCartItemView> {
        final TextView txt_name, txt_price, txt_quantity, txt_stock;
        final ImageView img_photo;

        ItemViewHolder(ListItemViewHolder.OnClickListener onClickListener, View view) {
            super(onClickListener);
            txt_name = view.findViewById(R.id.txt_product_name);
            txt_price = view.findViewById(R.id.txt_product_price);
            txt_quantity = view.findViewById(R.id.txt_quantity);
            txt_stock = view.findViewById(R.id.txt_out_of_stock);
            img_photo = view.findViewById(R.id.img_order_photo);
            // The view's Context must implement OnItemUpdate, or this cast throws
            // ClassCastException when the holder is created.
            OnItemUpdate host = (OnItemUpdate) view.getContext();
            // The new value is computed from the bound payload's quantity, which is not changed
            // here, so the shown number moves only once a new payload is bound.
            view.findViewById(R.id.btn_plus).setOnClickListener(v -> host.onUpdate(itemModel.payload().getProduct_id(), itemModel.payload().getQuantity() + 1));
            // No lower bound is applied here, so from quantity 1 this sends 0.
            view.findViewById(R.id.btn_minus).setOnClickListener(v -> host.onUpdate(itemModel.payload().getProduct_id(), itemModel.payload().getQuantity() - 1));
            view.setOnClickListener(v -> onClickListener().onClick(itemModel));
        }

        @Override
        public void bindModel(@NonNull GroceryCartItemView model, int position) {
            super.bindModel(model, position);
            txt_name.setText(model.payload().getName());
            txt_price.setText(model.currency + " " + model.payload().getPrice());
            // Concatenating with "" turns the quantity into text, because setText given a plain
            // int would treat it as a string resource id.
            txt_quantity.setText("" + model.payload().getQuantity());
            txt_stock.setVisibility(model.payload().isOut_of_stock() ? View.VISIBLE : View.GONE);
            // image_path is a static Bitmap on GroceryCartActivity that every row shares, so each
            // product row shows the same photo or none.
            img_photo.setVisibility(GroceryCartActivity.image_path == null ? View.GONE : View.VISIBLE);
            img_photo.setImageBitmap(GroceryCartActivity.image_path);
        }
    }
}
