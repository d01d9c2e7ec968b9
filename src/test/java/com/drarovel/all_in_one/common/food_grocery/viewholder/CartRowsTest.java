/*
 * Checks two cart rows under Robolectric by inflating and binding each one as the list's adapter
 * would, then reading texts, visibility and the radio drawable and clicking parts of the row. show
 * passes a click callback that records the tapped model in clicked and sets the view as the host's
 * content so clicks can be dispatched. The host activity implements the remove-coupon interface
 * and records the row it is given, which the receipt test checks.
 */
package com.drarovel.all_in_one.common.food_grocery.viewholder;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.drarovel.all_in_one.Backend;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.food_grocery.data.remote.model.CartResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import butterknife.ButterKnife;

@RunWith(RobolectricTestRunner.class)
public class CartRowsTest {
    /** The screen that shows the rows takes the receipt's remove-coupon callback. */
    public static class Host extends Activity implements CartReceiptItemView.OnRemoveCoupan {
        ListItemViewModel removed;

        @Override
        public void onCoupanRemove(ListItemViewModel<CartResponse.DataBean.Receipt> row) {
            removed = row;
        }
    }

    /**
     * Built through setup, so it is resumed; one host serves every show call in a test.
     */
    final Host host = Robolectric.buildActivity(Host.class).setup().get();
    ListItemViewModel clicked;

    /** Inflates and binds a row as the list's adapter does. */
    View show(ListItemViewModel row) {
        View view = LayoutInflater.from(host).inflate(row.layoutId(), null);
        // The lambda is the list-level click listener; a tap must hand back the very same model
        // object.
        ListItemViewHolder holder = row.createViewHolder(model -> clicked = model, view);
        // The holder's views are bound here, before bindModel fills them.
        ButterKnife.bind(holder, view);
        holder.bindModel(row, 0);
        host.setContentView(view);
        return view;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    int radio(View row) {
        // Compares the resource id the selection background was created from, since drawables
        // can't be compared by value.
        return shadowOf(row.findViewById(R.id.img_selection).getBackground()).getCreatedFromResId();
    }

    @Test
    public void paymentRowShowsItsNameAndTheRadioOfItsStateAndATapReachesTheList() {
        CartResponse.DataBean.PaymentMethod cash = new CartResponse.DataBean.PaymentMethod();
        cash.setId(1);
        cash.setName("Cash");
        cash.setIcon("");
        PaymentItemView row = new PaymentItemView(cash);
        // An unselected method shows the unchecked radio; showing it again after
        // setSelected_index(true) must switch to the checked one, so each state is bound
        // separately.
        assertEquals(R.drawable.ic_radio_button_unchecked, radio(show(row)));
        cash.setSelected_index(true);
        View view = show(row);
        assertEquals("Cash", text(view, R.id.txt_payment));
        assertEquals(R.drawable.ic_radio_button_checked, radio(view));
        // A tap on the whole row must reach the recorded list callback.
        Backend.click(view);
        assertSame(row, clicked);
    }

    @Test
    public void receiptRowShowsCurrencyAmountsTimeChargesWhenEnabledAndRemoveOnlyWithACoupon() {
        CartResponse.DataBean.Receipt receipt = new CartResponse.DataBean.Receipt();
        receipt.setCurrency("$");
        receipt.setTotal_amount("9.50");
        receipt.setDiscount_amount("0.95");
        receipt.setTax_amount("0.86");
        receipt.setDelivery_charge("5.00");
        receipt.setTime_charges("2.00");
        receipt.setFinal_amount("16.41");
        receipt.setCoupan_applied(true);
        // The true flag turns time charges on, and the label appears as given.
        CartReceiptItemView row = new CartReceiptItemView(receipt, true, "Night charges");
        View view = show(row);
        // Each amount shows as the currency, a space, then the stored text unchanged: "$" and
        // "9.50" give "$ 9.50".
        assertEquals("$ 9.50", text(view, R.id.txt_amount));
        assertEquals("$ 0.95", text(view, R.id.txt_discount));
        assertEquals("$ 0.86", text(view, R.id.txt_taxes));
        assertEquals("$ 5.00", text(view, R.id.delivery_charges));
        // txt_total shows final_amount, not total_amount.
        assertEquals("$ 16.41", text(view, R.id.txt_total));
        assertEquals(VISIBLE, view.findViewById(R.id.llout_time_charges).getVisibility());
        assertEquals("Night charges", text(view, R.id.txt_timeCharges));
        assertEquals("$ 2.00", text(view, R.id.txt_timeChargesval));
        // With a coupon applied, the remove link is visible and reports this row to the host.
        Backend.click(view.findViewById(R.id.txt_remove));
        assertSame(row, host.removed);
        // A tap on the total area counts as a tap on the row.
        Backend.click(view.findViewById(R.id.cart_total));
        assertSame(row, clicked);

        // The same receipt rebound with no coupon and time charges off must hide both the remove
        // link and the time-charges block.
        receipt.setCoupan_applied(false);
        view = show(new CartReceiptItemView(receipt, false, "Night charges"));
        assertEquals(GONE, view.findViewById(R.id.txt_remove).getVisibility());
        assertEquals(GONE, view.findViewById(R.id.llout_time_charges).getVisibility());
    }
}
