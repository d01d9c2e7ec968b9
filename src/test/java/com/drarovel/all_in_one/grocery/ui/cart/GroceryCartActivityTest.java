/*
 * Drives the grocery cart screen under Robolectric against the test backend, which is started with
 * a session before each test and stopped after it. Each test opens the screen through open(),
 * which passes the product list as JSON plus segment, address and slug extras, then reads rows out
 * of the cart RecyclerView through row() and text(). Rows 0 to n-1 hold the products, row n holds
 * the totals and coupon controls, and row n+1 holds the payment methods and delivery slots, so a
 * two-product cart has payment at row 3 and a one-product cart has it at row 2. Results from other
 * screens are fed back with receiveResult, and asynchronous outcomes are awaited with
 * Backend.await before asserting.
 */
package com.drarovel.all_in_one.grocery.ui.cart;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.Backend;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.SelectedAddress;
import com.drarovel.all_in_one.common.food_grocery.ui.coupan.ApplyCoupan;
import com.drarovel.all_in_one.common.searchLocation.SearchLocationActivity;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.drarovel.all_in_one.multiService.ui.NewCardListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class GroceryCartActivityTest {
    /**
     * Message of the confirmation dialog that each successful order in these tests waits for.
     */
    static final String PLACED = "Order placed successfully";
    /**
     * Two products: id 1 with quantity 2, shown as Apples 1kg in row 0, and id 3 with quantity 1,
     * shown as Milk 1L in row 1.
     */
    static final String APPLES_MILK = "[{\"product_id\":1,\"quantity\":2},{\"product_id\":3,\"quantity\":1}]";
    GroceryCartActivity activity;
    RecyclerView rv;

    @Before
    public void setUp() throws Exception {
        // The backend runs before any screen is built, and the session is stored on the
        // application so the screen's requests carry it.
        Backend.start();
        Backend.session(RuntimeEnvironment.getApplication(), "tok-asha");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * Replaces activity and rv, so a second call in one test works on the new screen. It returns
     * only once the first product row is bound, because the rows arrive after setup.
     */
    void open(String products) throws Exception {
        Intent intent = new Intent().putExtra("segment_id", 3).putExtra("products", products).putExtra("bussiness_segment_id", "7")
                .putExtra("delivery_address", new SelectedAddress("1", 12.9716, 77.5946, "12 MG Road, Bengaluru")).putExtra("slug", "GROCERY");
        activity = Robolectric.buildActivity(GroceryCartActivity.class, intent).setup().get();
        rv = activity.findViewById(R.id.rv_cart);
        Backend.await(() -> row(0) != null);
    }

    View row(int position) {
        // findViewByPosition only finds children that are laid out, so every lookup first measures
        // and lays out the list at 1080 by 8000 pixels, which is tall enough for the totals and
        // payment rows to be bound as well. It returns null for a position that has no row yet.
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(8000, EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    String text(int position, int id) {
        View row = row(position);
        // Returns null when the row or the view is missing, so await() can poll it while the list
        // is still loading.
        TextView view = row == null ? null : row.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    void await(int position, int id, String expected) throws Exception {
        Backend.await(() -> expected.equals(text(position, id)));
    }

    View view(int id) {
        return activity.findViewById(id);
    }

    int visibility(int position, int id) {
        // Unlike text(), this throws if the row is not bound yet, so callers use it after the row
        // is known to exist.
        return row(position).findViewById(id).getVisibility();
    }

    void pay(int paymentRow, int method) {
        // method is the index of the child in the payment list nested inside the given row.
        Backend.click(((RecyclerView) row(paymentRow).findViewById(R.id.rv_payment)).getChildAt(method));
    }

    /** Entry 0 is the hint. */
    void pick(int spinner, int entry) {
        ((Spinner) row(3).findViewById(spinner)).setSelection(entry);
        // Laying out again lets the spinner report the new selection to its listener before the
        // next tap reads it.
        row(3);
    }

    AlertDialog awaitDialog(String message) throws Exception {
        // Polls until the newest dialog is a showing AlertDialog whose message text matches
        // exactly, then hands it back so the caller can press one of its buttons.
        Backend.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && d.isShowing() && message.equals(((TextView) d.findViewById(android.R.id.message)).getText().toString());
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * With the order-now buttons shown and the slots hidden, paying with method 0 and confirming
     * the placed dialog starts the home screen with segment_type GROCERY and order_status 1.
     */
    @Test
    public void orderNowWithCashPlacesTheOrderAndOkGoesHome() throws Exception {
        open(APPLES_MILK);
        assertEquals("Apples 1kg", text(0, R.id.txt_product_name));
        assertEquals("$ 4.00", text(0, R.id.txt_product_price));
        assertEquals("2", text(0, R.id.txt_quantity));
        assertEquals("Milk 1L", text(1, R.id.txt_product_name));
        // Row 2 is the totals row, the first row after the two products.
        assertEquals("$ 15.45", text(2, R.id.txt_total));
        assertEquals("12 MG Road, Bengaluru", ((TextView) view(R.id.txt_address)).getText().toString());
        assertEquals(VISIBLE, view(R.id.button_layout).getVisibility());
        assertEquals(GONE, view(R.id.place_order).getVisibility());
        assertEquals(GONE, visibility(3, R.id.llout_slots));

        pay(3, 0);
        Backend.click(view(R.id.ridenow));
        Backend.click(awaitDialog(PLACED).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MultiHomeScreenActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("GROCERY", home.getStringExtra("segment_type"));
        assertEquals(1, home.getIntExtra("order_status", 0));
    }

    /**
     * Milk is first here because the JSON lists id 3 first. Tapping minus at quantity 1 drops its
     * row, so Apples moves to row 0, the totals row moves to 1 and reads $ 13.80 for two apples. A
     * third apple raises the total by 4.40, to $ 18.20.
     */
    @Test
    public void quantityChangesTheTotalsAndZeroRemovesUntilTheScreenCloses() throws Exception {
        open("[{\"product_id\":3,\"quantity\":1},{\"product_id\":1,\"quantity\":2}]");
        Backend.click(row(0).findViewById(R.id.btn_minus)); // Milk, the first row
        await(1, R.id.txt_total, "$ 13.80");
        assertEquals("Apples 1kg", text(0, R.id.txt_product_name));
        Backend.click(row(0).findViewById(R.id.btn_plus));
        await(0, R.id.txt_quantity, "3");
        await(1, R.id.txt_total, "$ 18.20");
        // Each wait confirms the previous tap was applied before the next one. The tap at quantity
        // 1 empties the cart, and the screen then finishes.
        for (int quantity = 3; quantity > 0; quantity--) {
            await(0, R.id.txt_quantity, "" + quantity);
            Backend.click(row(0).findViewById(R.id.btn_minus));
        }
        Backend.await(activity::isFinishing);
    }

    @Test
    public void receiptTapAppliesACouponThroughApplyCoupanAndRemoveTakesItOff() throws Exception {
        open(APPLES_MILK);
        assertEquals(GONE, visibility(2, R.id.txt_remove));
        // Tapping the cart total starts the coupon screen for result with request code 102.
        Backend.click(row(2).findViewById(R.id.cart_total));
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(102, started.requestCode);
        assertEquals(ApplyCoupan.class.getName(), started.intent.getComponent().getClassName());

        // Drives the coupon screen itself: an unknown code only shows a toast, while a valid one
        // finishes the screen with a result intent.
        ApplyCoupan coupan = Robolectric.buildActivity(ApplyCoupan.class, started.intent).setup().get();
        ((EditText) coupan.findViewById(R.id.edt_coupon)).setText("NOPE");
        Backend.click(coupan.findViewById(R.id.btn_apply));
        Backend.await(() -> "Invalid coupon code".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) coupan.findViewById(R.id.edt_coupon)).setText("SAVE10");
        Backend.click(coupan.findViewById(R.id.btn_apply));
        Backend.await(coupan::isFinishing);

        // That result intent is handed back to the cart by hand. It shows a $ 0.95 discount and
        // the remove link, and removing sets $ 0.00 and hides the link again.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(coupan).getResultIntent());
        await(2, R.id.txt_discount, "$ 0.95");
        assertEquals(VISIBLE, visibility(2, R.id.txt_remove));
        Backend.click(row(2).findViewById(R.id.txt_remove));
        await(2, R.id.txt_discount, "$ 0.00");
        assertEquals(GONE, visibility(2, R.id.txt_remove));
        pay(3, 0);
        Backend.click(view(R.id.ridenow));
        awaitDialog(PLACED); // the stand-in refuses a promo code that is not the cart's
    }

    /**
     * Order now needs a chosen method: none gives a toast, and method 2 is refused with a toast
     * after a server round trip. An out-of-stock cart shows a dialog whose negative button closes
     * the screen.
     */
    @Test
    public void orderNowRefusesWithoutPaymentOnAnUnpaidPayGateAndOutOfStock() throws Exception {
        open(APPLES_MILK);
        Backend.click(view(R.id.ridenow));
        assertEquals("Please select payment option", ShadowToast.getTextOfLatestToast());
        pay(3, 2);
        Backend.click(view(R.id.ridenow));
        Backend.await(() -> "PayGate payments can't be made here".equals(ShadowToast.getTextOfLatestToast()));

        // One product, so the payment row is now 2. Quantity 3 of product 5 trips the stock check.
        open("[{\"product_id\":5,\"quantity\":3}]");
        pay(2, 0);
        Backend.click(view(R.id.ridenow));
        Backend.click(awaitDialog("Some items are out of stock").getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(activity.isFinishing());
    }

    /**
     * Method 1 opens the card list with request code 100. An empty result places nothing and
     * leaves the progress dialog hidden, while a result carrying card_id 1 places the order.
     */
    @Test
    public void cardWithoutOneOpensTheCardListAndThePickedCardGoesWithTheOrder() throws Exception {
        Backend.saveCard();

        open(APPLES_MILK);
        pay(3, 1);
        Backend.click(view(R.id.ridenow));
        IntentForResult cards = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, cards.requestCode);
        assertEquals(NewCardListActivity.class.getName(), cards.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(cards.intent, Activity.RESULT_OK, new Intent()); // no card: no order
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        shadowOf(activity).receiveResult(cards.intent, Activity.RESULT_OK, new Intent().putExtra("card_id", "1"));
        awaitDialog(PLACED);
    }

    /**
     * Ride later hides the order-now buttons, shows place_order and reveals the slot spinners.
     * place_order asks for a date first, then a time, and only then places the order.
     */
    @Test
    public void laterShowsTheSlotsAndPlaceOrderNeedsDateAndTime() throws Exception {
        open(APPLES_MILK);
        Backend.click(view(R.id.ridelater));
        Backend.await(() -> row(3) != null && visibility(3, R.id.llout_slots) == VISIBLE);
        assertEquals(GONE, view(R.id.button_layout).getVisibility());
        assertEquals(VISIBLE, view(R.id.place_order).getVisibility());
        pay(3, 0);
        Backend.click(view(R.id.place_order));
        assertEquals("Please select delivery date", ShadowToast.getTextOfLatestToast());
        // Entry 2 of the date spinner and entry 1 of the time spinner are real choices past the
        // hint.
        pick(R.id.spinner_date, 2);
        Backend.click(view(R.id.place_order));
        assertEquals("Please select delivery time", ShadowToast.getTextOfLatestToast());
        pick(R.id.spinner_time, 1);
        Backend.click(view(R.id.place_order));
        awaitDialog(PLACED);
    }

    /**
     * The address picked on the search screen replaces the shown one. Tapping a product row asks
     * for the camera permission, and the capture intent goes out only after the grant is
     * delivered.
     */
    @Test
    public void changeAddressTakesTheSearchResultAndAProductTapOpensTheCamera() throws Exception {
        open(APPLES_MILK);
        Backend.click(view(R.id.txt_change));
        IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SearchLocationActivity.class.getName(), search.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK,
                new Intent().putExtra("address", new SelectedAddress("2", 12.9352, 77.6245, "45 Outer Ring Road, Bengaluru")));
        assertEquals("45 Outer Ring Road, Bengaluru", ((TextView) view(R.id.txt_address)).getText().toString());

        Backend.click(row(0));
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // The only activity started for result so far carries the permission request's own code.
        assertEquals(asked.requestCode, shadowOf(activity).getNextStartedActivityForResult().requestCode); // no capture yet
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric records the request but does not answer it, so the grant is both recorded
        // and delivered to the activity here.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(101, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera writes into the file of the MediaStore row it was given
        Cursor row = activity.getContentResolver().query(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), null, null, null, null);
        row.moveToFirst();
        File photo = new File(row.getString(row.getColumnIndex(MediaStore.Images.ImageColumns.DATA)));
        photo.getParentFile().mkdirs();
        // A small 40 by 30 JPEG is written there before RESULT_OK is returned with an empty
        // intent, since the image travels by file rather than in the result.
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        // The order-photo view in row 1 is now shown, and the order can still be placed
        // afterwards.
        assertEquals(VISIBLE, visibility(1, R.id.img_order_photo));
        pay(3, 0);
        Backend.click(view(R.id.ridenow));
        awaitDialog(PLACED);
    }
}
