/*
 * Shows a grocery cart and turns it into an order. Cart rows, totals and load status arrive from
 * the view model through LiveData observers and fill a RecyclerView. The now, later and
 * place-order buttons check stock, delivery slot and payment choice. Card payments first open a
 * card picker, and PayGate payments first post for a redirect URL and open a web payment screen.
 * onActivityResult gathers each screen's result (address, card, payment status, photo, coupon)
 * into fields, and placeOrderRideNow or placeOrderCall then sends those fields to the view model.
 */
package com.drarovel.all_in_one.grocery.ui.cart;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.Bind;
import butterknife.OnClick;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.ModelPayphoneOnline;
import com.drarovel.all_in_one.common.PayphoneLoadingActivity;
import com.drarovel.all_in_one.common.SelectedAddress;
import com.drarovel.all_in_one.common.Status;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.base.adapter.RecyclerViewAdapter;
import com.drarovel.all_in_one.common.food_grocery.data.remote.model.CartResponse;
import com.drarovel.all_in_one.common.food_grocery.data.remote.request.CartRequest;
import com.drarovel.all_in_one.common.food_grocery.data.remote.request.PlaceOrderRequest;
import com.drarovel.all_in_one.common.food_grocery.ui.coupan.ApplyCoupan;
import com.drarovel.all_in_one.common.food_grocery.viewholder.CartPaymentView;
import com.drarovel.all_in_one.common.food_grocery.viewholder.CartReceiptItemView;
import com.drarovel.all_in_one.common.food_grocery.viewholder.TipItemView;
import com.drarovel.all_in_one.common.searchLocation.SearchLocationActivity;
import com.drarovel.all_in_one.grocery.base.GroceryBaseActivity;
import com.drarovel.all_in_one.grocery.di.components.GroceryActivityComponent;
import com.drarovel.all_in_one.multiService.customization.paygate.PayGateActivity;
import com.drarovel.all_in_one.multiService.ui.ModelRedirectResponse;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.drarovel.all_in_one.multiService.ui.NewCardListActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.ImageCompressMode;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.activities.CardListActivity;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import javax.inject.Inject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class GroceryCartActivity extends GroceryBaseActivity<GroceryCartViewModel> implements ApiManagerNew.APIFETCHER, RecyclerViewAdapter.OnItemClickListener, CartPaymentView.OnPaymentSelect, GroceryCartItemView.OnItemUpdate, TipItemView.OnTipAdded ,CartReceiptItemView.OnRemoveCoupan {
    private static final int RC_CAMERA_PERM = 123;
    /**
     * Static, so the sampled camera bitmap can be reached outside this instance; onDestroy sets it
     * back to null.
     */
    public static Bitmap image_path;
    @Inject
    LinearLayoutManager layoutManager;
    ProgressDialog progressDialog;
    @Bind(R.id.rv_cart)
    RecyclerView rv_cart;
    @Bind(R.id.txt_change)
    TextView txt_change;
    @Bind(R.id.txt_address)
    TextView txt_address;
    @Bind(R.id.ridenow)
    Button ridenow;
    @Bind(R.id.ridelater)
    Button ridelater;
    @Bind(R.id.place_order)
    Button place_order;
    @Bind(R.id.button_layout)
    LinearLayout button_layout;
    private ContentValues values;
    private Uri imageUri;
    SelectedAddress selectedAddress;
    /**
     * -1 means no payment method has been picked yet, and both order buttons show a toast in that
     * case; setPaymentSelection sets the real value.
     */
    int payment_id = -1;
    /**
     * Holds the chosen delivery date and time. It starts as an empty object and is replaced when a
     * cart row whose payload is a DataBean is clicked.
     */
    CartResponse.DataBean.Selection selection = new CartResponse.DataBean.Selection();
    RecyclerViewAdapter recyclerViewAdapter;
    /**
     * Empty means no card has been chosen. Payment 2 then opens a card list instead of ordering,
     * and a change of payment method resets it to empty.
     */
    String card_id = "";
    public String image = "";
    String coupan = "";
    String SelectedAaddress = "";
    String bussiness_segment_id = "";
    /**
     * Stays empty until a payment result arrives. It becomes "1" on success and "2" on failure,
     * and is sent with the order.
     */
    String payment_status = "";
    String payment_option_id = "";
    /**
     * Stays null until TipItemView reports a tip, and is passed to the order request as it stands.
     */
    String tip_amount;
    int updated_product_id;
    String slug;
    private ApiManagerNew apiManagerNew;
    @Override
    protected void getDependancies(GroceryActivityComponent groceryActivityComponent) {
        groceryActivityComponent.injection(GroceryCartActivity.this);
    }

    @Override
    protected void bindObserver() {
        super.bindObserver();
        // An empty list closes the screen, so removing the last product leaves the cart; otherwise
        // the adapter swaps in the new rows.
        viewModel.items.observe(this, listItemViewModels -> {
            if (listItemViewModels.size() == 0) {
                finish();
            } else {
                recyclerViewAdapter.swapItemsAndNotify(listItemViewModels);
            }
        });

        viewModel.cartitems.observe(this, listItemViewModel -> {
            // Only the row at viewModel.position is refreshed, which lets one product update
            // without redrawing the whole list.
            recyclerViewAdapter.refreshByPosition(viewModel.position, listItemViewModel);
        });

        viewModel.status.observe(this, status -> {
            if (status.equals(Status.COMPLETED)) {
                hideDialog();
            } else if (status.equals(Status.COMPLETEDSAVEPRODUCT)) {
                hideDialog();
                if (viewModel.instant_order) {
                    button_layout.setVisibility(View.VISIBLE);
                    place_order.setVisibility(View.GONE);
                } else {
                    button_layout.setVisibility(View.GONE);
                    place_order.setVisibility(View.VISIBLE);
                }


            } else if (status.equals(Status.ERROR)) {
                hideDialog();
                finish();
            } else if (status.equals(Status.FETCHING)) {
                showDialog();
            }
        });


        // Receives the address chosen in SearchLocationActivity (request 2, set in
        // onActivityResult). The address is stored for later requests and shown on screen.
        viewModel.selected_addrees.observe(this, selectedAddress -> {
            Log.e("###", "@@" + selectedAddress.address);
            this.selectedAddress = selectedAddress;
            txt_address.setText(selectedAddress.address);

        });

        // A placed-order message opens a dialog with status true, whose OK button returns to the
        // home screen.
        viewModel.placeOrder.observe(this, message -> {
            showDialog(message, true);

        });


    }


    @Override
    protected int provideId() {
        return R.layout.activity_grocery_cart;
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(this);
        apiManagerNew = new ApiManagerNew(this, this);
        progressDialog.setMessage(getResources().getString(R.string.loading));

        try {
            // Each pass overwrites the field, so it ends with the id of the last configured
            // payment option. Any failure while reading the config leaves it empty.
            for (int i = 0; i < sessionManager.getAppConfig().getData().getPaymentOption().size(); i++) {

                payment_option_id = String.valueOf(sessionManager.getAppConfig().getData().getPaymentOption().get(i).getId());
            }
        } catch (Exception e) {
            payment_option_id = "";
        }
        rv_cart.setLayoutManager(layoutManager);
        recyclerViewAdapter = new RecyclerViewAdapter(this);
        ((SimpleItemAnimator) rv_cart.getItemAnimator()).setSupportsChangeAnimations(false);
        rv_cart.getItemAnimator().setChangeDuration(0);
        recyclerViewAdapter.setHasStableIds(true);
        // The "" prefix turns a missing extra into the text "null" rather than a null reference.
        bussiness_segment_id = "" + getIntent().getStringExtra("bussiness_segment_id");
        selectedAddress = (SelectedAddress) getIntent().getSerializableExtra("delivery_address");
        // Without a delivery_address extra, the address text comes from the session. The later
        // lookups of selectedAddress latitude and longitude still read this field.
        if (selectedAddress == null) {
            SelectedAaddress = sessionManager.getSelectedAddress();
            txt_address.setText(SelectedAaddress);
        } else {
            txt_address.setText(selectedAddress.address);
        }
        rv_cart.setAdapter(recyclerViewAdapter);
        // When no slug extra is given, the screen defaults to the "GROCERY" segment.
        if (getIntent().getExtras().getString("slug") == null) {
            slug = "GROCERY";
        } else {
            slug = getIntent().getExtras().getString("slug");
        }

        // Loads the first checkout for the products passed in the intent, with update flag "NO"
        // and a final false. ridelater repeats this call with true.
        viewModel.createCheckout(new CartRequest(getIntent().getExtras().getInt("segment_id"), "", getIntent().getExtras().getString("products"), selectedAddress.latitude, selectedAddress.longitude, "NO"), payment_id, updated_product_id, selection, slug, false);
        // Request code 2 sends the chosen address back to onActivityResult, which pushes it into
        // selected_addrees.
        txt_change.setOnClickListener(v -> startActivityForResult(new Intent(GroceryCartActivity.this, SearchLocationActivity.class), 2));
        findViewById(R.id.back).setOnClickListener(v -> {
            finish();
        });
    }

    @OnClick(R.id.ridenow)
    public void ridenow() {

        // An out-of-stock cart shows a dialog whose "No" button closes the screen, and nothing is
        // ordered.
        if (viewModel.isOutOfStock){
            showDialog(getResources().getString(R.string.some_items_are_out_of_stock),false);
        }else {
            if (payment_id != -1) {

                // Payment 2 needs a card. With none chosen yet, the first option in config order
                // whose slug is PAYSTACK or STRIPE picks the card screen, and return ends the tap.
                // The request-100 result then resumes the order.
                if (payment_id == 2) {
                    if (card_id.equals("")) {
                        for (int i = 0; i < sessionManager.getAppConfig().getData().getPaymentOption().size(); i++) {
                            if (sessionManager.getAppConfig().getData().getPaymentOption().get(i).getSlug().equals("PAYSTACK")) {

                                startActivityForResult(new Intent(GroceryCartActivity.this, CardListActivity.class).putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getAdd_card_option()).putExtra(
                                        "TOP_UP_AMOUNT", viewModel.amount).putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                        .putExtra("FLAG", "0").addCategory("FROM_CHECKOUT"), 100);
                                break;

                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(i).getSlug().equals("STRIPE")) {
                                startActivityForResult(new Intent(GroceryCartActivity.this, NewCardListActivity.class).putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getAdd_card_option()).putExtra(
                                        "TOP_UP_AMOUNT", viewModel.amount).putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))

                                        .addCategory("FROM_CHECKOUT"), 100);

                                break;
                            }

                        }
                        return;
                    }

                    placeOrderRideNow();
                } else if (payment_id == 4) {
                    try {
                        progressDialog.show();
                        String redirect_url = "";
                        // This local variable shadows the field, so the PayGate option id goes
                        // only into this request and not into the later order request.
                        String payment_option_id = "";
                        for (int i = 0; i < sessionManager.getAppConfig().getData().getPaymentOption().size(); i++) {
                            // The match ignores case, and if several options match, the last one
                            // wins.
                            if (sessionManager.getAppConfig().getData().getPaymentOption().get(i).getSlug().equalsIgnoreCase("PayGate")) {
                                redirect_url = sessionManager.getAppConfig().getData().getPaymentOption().get(i).getParams_arr().getPayment_redirect_url();
                                payment_option_id = String.valueOf(sessionManager.getAppConfig().getData().getPaymentOption().get(i).getId());
                            }


                        }
                        HashMap<String, String> params1 = new HashMap<String, String>();
                        params1.put("type", "1");
                        params1.put("amount", "" + viewModel.amount);
                        // new_card and save_card are "1" here, while the request-104 path sends
                        // "2" for both with a chosen card_id.
                        params1.put("new_card", "1");
                        params1.put("save_card", "1");
                        params1.put("card_id", "" + card_id);
                        params1.put("booking_id", "");
                        params1.put("order_id", "ORDER");
                        params1.put("payment_option_id", "" + payment_option_id);
                        apiManagerNew._post("REDIRECT_URL", redirect_url, params1, sessionManager);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    placeOrderRideNow();

            } else {

                Toast.makeText(this, getResources().getString(R.string.Please_select_payment_option), Toast.LENGTH_SHORT).show();
            }

        }
    }

    @OnClick(R.id.ridelater)
    public void ridelater() {

        // Switches to the scheduled flow: the now/later pair hides, the place-order button shows,
        // and the checkout reloads with its final flag set to true.
        button_layout.setVisibility(View.GONE);
        place_order.setVisibility(View.VISIBLE);
        viewModel.createCheckout(new CartRequest(getIntent().getExtras().getInt("segment_id"), "", getIntent().getExtras().getString("products"), selectedAddress.latitude, selectedAddress.longitude, "NO"), payment_id, updated_product_id, selection, slug, true);
        txt_change.setOnClickListener(v -> startActivityForResult(new Intent(GroceryCartActivity.this, SearchLocationActivity.class), 2));
    }


    @OnClick(R.id.place_order)
    public void onPlaceOrderClick() {
        // When the cart uses delivery slots (datatimeSlot), -1 in the selection means no date or
        // time has been picked, and ordering stops with a toast.
        if (selection == null && viewModel.datatimeSlot) {
            Toast.makeText(this, getResources().getString(R.string.select_delivey_date), Toast.LENGTH_SHORT).show();
        } else if (selection.getSelectedDate() == -1 && viewModel.datatimeSlot) {
            Toast.makeText(this, getResources().getString(R.string.select_delivey_date), Toast.LENGTH_SHORT).show();
        } else if (selection.getSelectedTime() == -1 && viewModel.datatimeSlot) {
            Toast.makeText(this, getResources().getString(R.string.select_delivey_time), Toast.LENGTH_SHORT).show();
        } else {


            if (viewModel.isOutOfStock){
                showDialog(getResources().getString(R.string.some_items_are_out_of_stock),false);
            }else {


                if (payment_id != -1) {

                    // The payment routing matches ridenow, except that a ready order goes through
                    // placeOrderCall, which adds the slot fields.
                    if (payment_id == 2) {
                        if (card_id.equals("")) {
                            for (int i = 0; i < sessionManager.getAppConfig().getData().getPaymentOption().size(); i++) {
                                if (sessionManager.getAppConfig().getData().getPaymentOption().get(i).getSlug().equals("PAYSTACK")) {

                                    startActivityForResult(new Intent(GroceryCartActivity.this, CardListActivity.class).putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getAdd_card_option()).putExtra(
                                            "TOP_UP_AMOUNT", viewModel.amount).putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                            .putExtra("FLAG", "0").addCategory("FROM_CHECKOUT"), 100);

                                    break;

                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(i).getSlug().equals("STRIPE")) {
                                    startActivityForResult(new Intent(GroceryCartActivity.this, NewCardListActivity.class).putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getAdd_card_option()).putExtra(
                                            "TOP_UP_AMOUNT", viewModel.amount).putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                            .addCategory("FROM_CHECKOUT"), 100);
                                    break;
                                }

                            }
                            return;
                        }

                        placeOrderCall();
                    } else if (payment_id == 4) {

                        try {
                            progressDialog.show();
                            String redirect_url = "";
                            String payment_option_id = "";
                            for (int i = 0; i < sessionManager.getAppConfig().getData().getPaymentOption().size(); i++) {
                                if (sessionManager.getAppConfig().getData().getPaymentOption().get(i).getSlug().equalsIgnoreCase("PayGate")) {
                                    redirect_url = sessionManager.getAppConfig().getData().getPaymentOption().get(i).getParams_arr().getPayment_redirect_url();
                                    payment_option_id = String.valueOf(sessionManager.getAppConfig().getData().getPaymentOption().get(i).getId());
                                }


                            }
                            HashMap<String, String> params1 = new HashMap<String, String>();
                            params1.put("type", "1");
                            params1.put("amount", "" + viewModel.amount);
                            params1.put("new_card", "1");
                            params1.put("save_card", "1");
                            params1.put("card_id", "" + card_id);
                            params1.put("booking_id", "");
                            params1.put("order_id", "ORDER");
                            params1.put("payment_option_id", "" + payment_option_id);
                            apiManagerNew._post("REDIRECT_URL", redirect_url, params1, sessionManager);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        placeOrderCall();

                    }

                } else {

                    Toast.makeText(this, getResources().getString(R.string.Please_select_payment_option), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    void placeOrderRideNow() {
        // Sends empty strings for the date, time and date-list fields, so an instant order carries
        // no delivery slot.
        String date[] = selection.getDate().split(",");
        viewModel.placeOrder(new PlaceOrderRequest().getPartMap(payment_option_id,payment_status, viewModel.cart_id, getIntent().getExtras().getInt("segment_id"), payment_id, coupan, selectedAddress.latitude, selectedAddress.longitude, selectedAddress.address_id, selectedAddress.address, "", "","", tip_amount, card_id), slug, image);
    }

    void placeOrderCall() {
        String date[] = null;
        Integer selectedDate = null;
        Integer selectedTime = null;
        String dateList = "";
        // Slot fields are filled only when the cart uses slots. Otherwise selectedDate and
        // selectedTime stay null, and null + "" sends the text "null".
        if (viewModel.datatimeSlot) {
            // The selection date is comma separated, and its second field must be epoch
            // milliseconds; a non-numeric value makes parseLong throw.
            date = selection.getDate().split(",");
            selectedDate = selection.getSelectedDate();
            selectedTime = selection.getSelectedTime();
            Calendar calendar = Calendar.getInstance(Locale.ENGLISH);

            calendar.setTimeInMillis(Long.parseLong(date[1]));
            // The date is formatted as yyyy-MM-dd from a calendar built with the English locale.
            String dateString = DateFormat.format("yyyy-MM-dd", calendar).toString();
            Log.e("Datencnc",dateString);
            // For the Arabic UI language, any Arabic-Indic digits in the formatted date are turned
            // into ASCII digits before sending.
            if (sessionManager.getLanguage().equals("ar")) {
                 dateList = arabicToDecimal(dateString);
            }else dateList = dateString;
        }
        viewModel.placeOrder(new PlaceOrderRequest().
                getPartMap(payment_option_id ,payment_status, viewModel.cart_id,
                getIntent().getExtras().getInt("segment_id"), payment_id, coupan,
                selectedAddress.latitude, selectedAddress.longitude,
                selectedAddress.address_id, selectedAddress.address, selectedDate + "", selectedTime + "", dateList, tip_amount, card_id), slug, image);
    }
    // Replaces Arabic-Indic and Extended Arabic-Indic digits with ASCII digits.
    private static String arabicToDecimal(String arabicNumberStr) {
        // The output has the same length as the input, and every character outside the two digit
        // ranges is copied unchanged.
        char[] chars = new char[arabicNumberStr.length()];
        for (int i = 0; i < arabicNumberStr.length(); i++) {
            char ch = arabicNumberStr.charAt(i);

            // Subtracting the block start minus '0' moves a digit into ASCII. For example, 0x0663
            // minus (0x0660 − 0x30) gives 0x33, which is '3'.
            if (ch >= 0x0660 && ch <= 0x0669)
                ch -= 0x0660 - '0';
            else if (ch >= 0x06f0 && ch <= 0x06F9)
                ch -= 0x06f0 - '0';

            chars[i] = ch;
        }

        return new String(chars);
    }

    /**
     * EasyPermissions calls this method again once the camera permission is granted, so the
     * capture starts without a second tap.
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    public void cameraTask() throws Exception {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {

            try {
                // A MediaStore row is inserted first to get a content URI. The camera writes the
                // full-size photo there, and request 101 later reads it back through imageUri.
                values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "New Picture");
                values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                imageUri = getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, 101);
            } catch (Exception e) {
            }

        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera),
                    RC_CAMERA_PERM, Manifest.permission.CAMERA);
        }

    }

    @Override
    public void onItemClick(@NonNull ListItemViewModel listItemViewModel) {
        // The payload type decides the action. DataBean rows supply the slot selection, and
        // Receipt rows open ApplyCoupan with their position for request 102. Any other row starts
        // the camera.
        if (listItemViewModel.payload() instanceof CartResponse.DataBean) {
            selection = ((CartResponse.DataBean) listItemViewModel.payload()).getSelection();
        } else if (listItemViewModel.payload() instanceof CartResponse.DataBean.Receipt) {
            startActivityForResult(new Intent(this, ApplyCoupan.class).putExtra("type","grocery").putExtra("segment_id", getIntent().getExtras().getInt("segment_id")).putExtra("cart_id", viewModel.cart_id).putExtra("latitude", selectedAddress.latitude).putExtra("longitude", selectedAddress.longitude).putExtra("position", listItemViewModel.position()), 102);
        } else {
            try {
                cameraTask();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 reads the address only on RESULT_OK. All the other codes are handled inside
        // one try whose exceptions are dropped.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                SelectedAddress result = (SelectedAddress) data.getExtras().get("address");
                viewModel.selected_addrees.setValue(result);
            }
        }else {
            try {

                // The PayGate web result is read whatever the resultCode. "success1" places the
                // order with payment_status "1", as an instant order while the now button shows.
                if (requestCode == 109) {
                    // The PayGate screen returns its outcome in the "success" extra. Only
                    // "success1" and "fail" are acted on.
                    String status = data.getExtras().getString("success");
                    if (status.equals("success1")) {
                        payment_status = "1";
                        if (viewModel.instant_order) placeOrderRideNow(); else placeOrderCall();

                    } else if (status.equals("fail")) {
                        Toast.makeText(this, "Payment failed", Toast.LENGTH_SHORT).show();
                        payment_status = "2";
                    }
                } else if (resultCode == RESULT_OK && requestCode == 202) {
                    // Request 202 is started from the "ONLINE_PAYMENT_WALLET" response and reports
                    // its outcome in the "STATUS" extra.
                    String status = data.getExtras().getString("STATUS");
                    if (status.equals("SUCCESS")) {
                        payment_status = "1";
                        if (viewModel.instant_order) placeOrderRideNow(); else placeOrderCall();
                    } else if (status.equals("FAILED")) {
                        Toast.makeText(this, "Payment failed", Toast.LENGTH_SHORT).show();
                        payment_status = "2";
                    }
                } else if (requestCode == 100) {
                    if (resultCode == RESULT_OK) {
                        try {
                            // Concatenating with "" turns a missing card_id into the text "null",
                            // which the next check maps back to empty.
                            card_id = "" + data.getExtras().get("card_id");
                            if (card_id.equals("null")) {
                                card_id = "";
                            }
                        } catch (Exception e) {

                        }

                        // The order continues only when a card was actually returned with
                        // RESULT_OK, on the path of the button that asked for it.
                        if (!card_id.equals("")) {
                            if (viewModel.instant_order) placeOrderRideNow(); else placeOrderCall();
                        }
                    }

                } else if (requestCode == 104) {
                    try {
                        // Reads the card for request 104 and posts a PayGate redirect request with
                        // new_card and save_card set to "2". Unlike request 100, it does not check
                        // the result code.
                        card_id = "" + data.getExtras().get("card_id");
                        if (card_id.equals("null")) {
                            card_id = "";
                        }


                        progressDialog.show();
                        String redirect_url = "";
                        String payment_option_id = "";
                        for (int i = 0; i < sessionManager.getAppConfig().getData().getPaymentOption().size(); i++) {
                            if (sessionManager.getAppConfig().getData().getPaymentOption().get(i).getSlug().equalsIgnoreCase("PayGate")) {
                                redirect_url = sessionManager.getAppConfig().getData().getPaymentOption().get(i).getParams_arr().getPayment_redirect_url();
                                payment_option_id = String.valueOf(sessionManager.getAppConfig().getData().getPaymentOption().get(i).getId());
                            }


                        }
                        HashMap<String, String> params1 = new HashMap<String, String>();
                        params1.put("type", "1");
                        params1.put("amount", "" + viewModel.amount);
                        params1.put("new_card", "2");
                        params1.put("save_card", "2");
                        params1.put("card_id", "" + card_id);
                        params1.put("booking_id", "");
                        params1.put("order_id", "ORDER");
                        params1.put("payment_option_id", "" + payment_option_id);
                        apiManagerNew._post("REDIRECT_URL", redirect_url, params1, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else if (requestCode == 101) {
                    if (resultCode == RESULT_OK) {
                        // Request 101 handles the camera photo. The path is read from imageUri, a
                        // sampled and rotated bitmap is kept in image_path, and image is replaced
                        // by the compressed file path sent with the order.
                        ImageCompressMode compressMode = new ImageCompressMode(this);
                        image = getRealPathFromURI(imageUri);
                        try {
                            image_path = AppUtils.handleSamplingAndRotationBitmap(this, image);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        image = compressMode.compressImage(image);
                        // Rebinds all rows once the new photo is stored.
                        recyclerViewAdapter.notifyDataSetChanged();
                    }
                } else if (requestCode == 102) {
                    if (resultCode == RESULT_OK) {
                        // Keeps the applied coupon code for the order and swaps the receipt row at
                        // the returned position for the updated one.
                        coupan = data.getExtras().getString("coupan");
                        recyclerViewAdapter.refreshByPosition(data.getExtras().getInt("position"), (ListItemViewModel) data.getExtras().get("result"));
                    }

                }

            } catch (Exception e) {

            }
        }

    }

    @Override
    public void setPaymentSelection(int payment_id) {
        // Only a real change of payment method clears card_id, so picking the same method again
        // keeps the chosen card.
        if (this.payment_id != payment_id) {
            this.payment_id = payment_id;
            card_id = "";

        }
    }

    /**
     * status true gives one OK button that opens the home screen on the order-status view. status
     * false adds a "No" button that closes this screen.
     */
    public void showDialog(String message, boolean status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(false);

        builder.setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (status) {
                            Intent intent = new Intent(GroceryCartActivity.this, MultiHomeScreenActivity.class);
                            // CLEAR_TOP with SINGLE_TOP reuses a running home screen and removes
                            // the activities above it, this cart included.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("notification", true);
                            intent.putExtra("type", 1);
                            intent.putExtra("order_status", 1);
                            intent.putExtra("segment_type", "GROCERY");
                            startActivity(intent);
                        }
                    }
                });

        if (!status)
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    finish();

                }
            });

        AlertDialog alert = builder.create();
        alert.show();
    }


    @Override
    public void onUpdate(int product_id, int quantity) {
        // Stored so the next checkout reload can tell the view model which product changed.
        updated_product_id = product_id;
        // A quantity of zero removes the product from the cart. Any other quantity reloads the
        // checkout with update flag "YES" for that product and quantity.
        if (quantity == 0) {
            viewModel.deleteProductCart(product_id, viewModel.cart_id, selection, slug, selectedAddress.latitude, selectedAddress.longitude, payment_id, bussiness_segment_id);
        } else {
            viewModel.createCheckout(new CartRequest("" + viewModel.cart_id, getIntent().getExtras().getInt("segment_id"), "YES", product_id, quantity, selectedAddress.latitude, selectedAddress.longitude), payment_id, updated_product_id, selection, slug, false);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the adapter and clearing the static bitmap means neither outlives this screen.
        rv_cart.setAdapter(null);
        image_path = null;
    }

    @Override
    public void onTipchange(String tip_amount) {
        this.tip_amount = tip_amount;
    }


    public String getRealPathFromURI(Uri contentURI) {
        // Reads the file-system path from the DATA column of the first row for the URI.
        Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;
    }

    @Override
    public void onCoupanRemove(ListItemViewModel<CartResponse.DataBean.Receipt> listItemViewModel) {
        // No coupon code is passed, and the row position lets the result replace the same receipt
        // row. The order then goes without the removed code.
        coupan = "";
        viewModel.applyCoupans(viewModel.cart_id, getIntent().getExtras().getInt("segment_id"), selectedAddress.latitude, selectedAddress.longitude, "", "grocery", listItemViewModel.position());

    }

    @Override
    public void onAPIRunningState(int requestState, String tag) {
        try {
            // State 0 shows the progress dialog, and any other state dismisses it; exceptions from
            // the dialog are ignored.
            if (requestState == 0) {
                progressDialog.show();
            } else {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onFetchComplete(Object response, String tag) {
        try {

            switch (tag) {
                case "REDIRECT_URL":
                    // The web view URL has its double quotes stripped before it is passed to
                    // PayGateActivity, and the result comes back as request 109.
                    ModelRedirectResponse modelRedirectResponse = SingletonGson.getInstance().fromJson("" + response, ModelRedirectResponse.class);
                    startActivityForResult(new Intent(GroceryCartActivity.this, PayGateActivity.class)
                            .putExtra("data", "" + modelRedirectResponse.getData().getWebview_url().replace("\"", ""))
                            .putExtra("TOP_UP_AMOUNT", "" + viewModel.amount), 109);

                    break;

                case "ONLINE_PAYMENT_WALLET":

                    // The payment URL and token from the response are passed to
                    // PayphoneLoadingActivity, whose result returns as request 202.
                    ModelPayphoneOnline modelPayphoneOnline = SingletonGson.getInstance().fromJson("" + response, ModelPayphoneOnline.class);

                    startActivityForResult(new Intent(GroceryCartActivity.this, PayphoneLoadingActivity.class)
                            .putExtra("url", "" + modelPayphoneOnline.getData().getUrl())
                            .putExtra("token", "" + modelPayphoneOnline.getData().getToken()), 202);


                    break;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onFetchResultZero(String msg, String tag) {
        // Shows the server's message for a request that returned no result.
        Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
    }
}
