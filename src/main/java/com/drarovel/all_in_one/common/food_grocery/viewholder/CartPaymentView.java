/*
 * A single list row that holds a nested RecyclerViewAdapter of PaymentItemView rows plus two
 * spinners. The row's payload is the whole cart data, and the holder changes it in place: payment
 * taps flip each method's selected_index, and spinner choices write the Selection. Both kinds of
 * change are then passed to the outer adapter's click listener with this row's model. Payment taps
 * also reach the view's context, which must implement OnPaymentSelect.
 */
package com.drarovel.all_in_one.common.food_grocery.viewholder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.base.adapter.RecyclerViewAdapter;
import com.drarovel.all_in_one.common.food_grocery.data.remote.model.CartResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart's payment methods (a tap marks one and tells the host's OnPaymentSelect) and, when a scheduled
 * order has delivery slots, date and time pickers writing the cart's Selection ("label,epochMillis" date).
 */
public class CartPaymentView extends ListItemViewModel<CartResponse.DataBean> {

    public CartPaymentView(CartResponse.DataBean payload) {
        // The layout id is fixed, so every CartPaymentView shares one view type and one holder
        // kind.
        super(payload, R.layout.holder_for_cart_payment_view);
    }

    @Override
    public ListItemViewHolder<CartResponse.DataBean, CartPaymentView> createViewHolder(ListItemViewHolder.OnClickListener onClickListener, View view) {
        return new ItemViewHolder(onClickListener, view);
    }

    /**
     * Any two payment rows count as the same item, so a swap updates this row in place instead of
     * removing and inserting it.
     */
    @Override
    public boolean equalsById(@NonNull ListItemViewModel another) {
        return another instanceof CartPaymentView;
    }

    /**
     * Always false, so each swap rebinds this row with the new cart data.
     */
    @Override
    public boolean equalsByContent(@NonNull ListItemViewModel another) {
        return false;
    }

    public interface OnPaymentSelect {
        void setPaymentSelection(int payment_id);
    }

    /**
     * Acts as the click listener of its own nested adapter and handles taps on payment rows in
     * onItemClick.
     */
    static class ItemViewHolder extends ListItemViewHolder<CartResponse.DataBean, CartPaymentView> implements RecyclerViewAdapter.OnItemClickListener {
        final RecyclerViewAdapter adapter = new RecyclerViewAdapter(this);
        final View llout_slots;
        final Spinner spinner_date, spinner_time;
        final OnPaymentSelect host;

        ItemViewHolder(ListItemViewHolder.OnClickListener onClickListener, View view) {
            super(onClickListener);
            // The view's context must implement OnPaymentSelect, or this cast throws when the
            // holder is created.
            host = (OnPaymentSelect) view.getContext();
            RecyclerView rv_payment = view.findViewById(R.id.rv_payment);
            rv_payment.setLayoutManager(new LinearLayoutManager(view.getContext()));
            // Turned off so the inner list does not take part in nested scrolling and moves with
            // the outer list.
            rv_payment.setNestedScrollingEnabled(false);
            rv_payment.setAdapter(adapter);
            llout_slots = view.findViewById(R.id.llout_slots);
            spinner_date = view.findViewById(R.id.spinner_date);
            spinner_time = view.findViewById(R.id.spinner_time);
        }

        @Override
        public void bindModel(@NonNull CartPaymentView model, int position) {
            super.bindModel(model, position);
            // Payment rows are rebuilt on every bind and swapped into the inner adapter, which
            // diffs them using PaymentItemView's own equality.
            List<ListItemViewModel> rows = new ArrayList<>();
            for (CartResponse.DataBean.PaymentMethod method : model.payload().getPayment_method()) {
                rows.add(new PaymentItemView(method));
            }
            adapter.swapItemsAndNotify(rows);
            List<String> dates = model.payload().getDelivery_dates();
            // Slots show only for a scheduled order that has at least one delivery date.
            llout_slots.setVisibility(dates.isEmpty() || model.payload().isInstant_order() ? View.GONE : View.VISIBLE);
            CartResponse.DataBean.Selection selection = model.payload().getSelection();
            List<String> dateLabels = new ArrayList<>();
            // A hint entry comes first, so spinner position p stands for list index p - 1.
            dateLabels.add(spinner_date.getContext().getString(R.string.grocery_select_date));
            for (String date : dates) {
                // Only the label before the first comma is shown, e.g. "A,1" shows "A".
                dateLabels.add(date.split(",")[0]);
            }
            List<String> timeLabels = new ArrayList<>();
            timeLabels.add(spinner_time.getContext().getString(R.string.grocery_select_time));
            timeLabels.addAll(model.payload().getDelivery_times());
            // With dates ["A,1", "B,2"], choosing spinner position 2 gives index 1, so
            // selectedDate becomes 1 and date becomes "B,2"; choosing the hint gives -1 and an
            // empty date.
            setUp(spinner_date, dateLabels, selection.getSelectedDate(), i -> {
                selection.setSelectedDate(i);
                selection.setDate(i < 0 ? "" : dates.get(i));
            });
            setUp(spinner_time, timeLabels, selection.getSelectedTime(), selection::setSelectedTime);
        }

        /** Index -1 is the hint entry; each choice is written, then the row click reaches the host. */
        private void setUp(Spinner spinner, List<String> labels, int selected, IndexListener listener) {
            // The old listener is cleared first, so replacing the adapter and restoring the
            // selection do not report a choice.
            spinner.setOnItemSelectedListener(null);
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(spinner.getContext(), android.R.layout.simple_spinner_item, labels);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(arrayAdapter);
            // A stored -1 maps to position 0, the hint.
            spinner.setSelection(selected + 1, false);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                    // Converts the spinner position back to a list index before the listener
                    // stores it.
                    listener.onIndex(i - 1);
                    // itemModel is the model last bound, so the outer listener receives this row's
                    // current model.
                    onClickListener().onClick(itemModel);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        @Override
        public void onItemClick(@NonNull ListItemViewModel listItem) {
            // The inner rows carry the cart's own PaymentMethod objects as payloads, which is what
            // makes this cast and the identity test below work.
            CartResponse.DataBean.PaymentMethod chosen = (CartResponse.DataBean.PaymentMethod) listItem.payload();
            for (CartResponse.DataBean.PaymentMethod method : itemModel.payload().getPayment_method()) {
                // Reference comparison leaves exactly the tapped method selected and clears every
                // other one.
                method.setSelected_index(method == chosen);
            }
            // All rows redraw, because any of them may have changed its selected state.
            adapter.notifyDataSetChanged();
            host.setPaymentSelection(chosen.getId());
            onClickListener().onClick(itemModel);
        }

        interface IndexListener {
            void onIndex(int index);
        }
    }
}
