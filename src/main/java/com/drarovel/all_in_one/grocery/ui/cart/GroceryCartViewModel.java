/*
 * Runs the cart's server calls and turns the replies into list rows and LiveData state. Every call
 * goes through call(), which sets status to FETCHING and runs the request on the io scheduler.
 * Back on the main thread, a reply whose result is "1" goes to its consumer and then sets that
 * call's done status; any other result, or an error, sets ERROR. Checkout and product deletion
 * rebuild the whole list through rows(), which also refreshes cart_id, amount and the instant,
 * slot and out-of-stock flags. Coupon changes replace only the receipt row through cartitems, and
 * placing an order publishes the server's message.
 */
package com.drarovel.all_in_one.grocery.ui.cart;

import androidx.lifecycle.MutableLiveData;

import com.drarovel.all_in_one.common.SelectedAddress;
import com.drarovel.all_in_one.common.Status;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.food_grocery.data.remote.model.CartResponse;
import com.drarovel.all_in_one.common.food_grocery.data.remote.request.CartRequest;
import com.drarovel.all_in_one.common.food_grocery.viewholder.CartPaymentView;
import com.drarovel.all_in_one.common.food_grocery.viewholder.CartReceiptItemView;
import com.drarovel.all_in_one.common.food_grocery.viewholder.TipItemView;
import com.drarovel.all_in_one.food.data.remote.NetworkService;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The cart's server calls (user/grocery/*) and the rows they produce.
 */
public class GroceryCartViewModel {
    /**
     * One row per product, followed by receipt, payment and tip rows when there is at least one
     * product; the list is empty when the cart has no products.
     */
    public final MutableLiveData<List<ListItemViewModel>> items = new MutableLiveData<>();
    /**
     * A single replacement receipt row; position says which row it replaces.
     */
    public final MutableLiveData<ListItemViewModel> cartitems = new MutableLiveData<>();
    public final MutableLiveData<Status> status = new MutableLiveData<>();
    public final MutableLiveData<SelectedAddress> selected_addrees = new MutableLiveData<>();
    public final MutableLiveData<String> placeOrder = new MutableLiveData<>();
    /**
     * Index passed to the last successful applyCoupans.
     */
    public int position;
    /**
     * Cart id from the last rebuilt list, and 0 until one arrives; createCheckout reuses it when a
     * later request's cart_id is empty.
     */
    public int cart_id;
    /**
     * Final amount from the latest receipt, whether it came from a checkout, a deletion or a
     * coupon change.
     */
    public String amount = "";
    public boolean instant_order;
    public boolean isOutOfStock;
    public boolean datatimeSlot;
    /** Once the user chose "later", the order stays scheduled. */
    private boolean later;
    private final NetworkService networkService;
    private final SessionManager sessionManager;

    @Inject
    public GroceryCartViewModel(NetworkService networkService, SessionManager sessionManager) {
        this.networkService = networkService;
        this.sessionManager = sessionManager;
    }

    public void createCheckout(CartRequest request, int payment_id, int updated_product_id, CartResponse.DataBean.Selection selection, String slug, boolean later) {
        // The |= keeps later true once any call passed true; for example, calls with true and then
        // false still leave it true.
        this.later |= later;
        // A repeated first load keeps the cart already made (and its quantities).
        if ("".equals(request.fields.get("cart_id")) && cart_id != 0) {
            // Writes into the caller's request.fields map; for example, cart_id "" with a stored
            // cart_id of 42 becomes "42".
            request.fields.put("cart_id", "" + cart_id);
        }
        // Success replaces the whole row list and reports COMPLETEDSAVEPRODUCT, while the other
        // calls report COMPLETED.
        call(cart("checkout", request.fields), r -> items.setValue(rows(r.getData(), payment_id, selection)), Status.COMPLETEDSAVEPRODUCT);
    }

    public void deleteProductCart(int product_id, int cart_id, CartResponse.DataBean.Selection selection, String slug, double latitude, double longitude, int payment_id, String bussiness_segment_id) {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("cart_id", "" + cart_id);
        fields.put("product_id", "" + product_id);
        // Coordinates become text by concatenation, so 12.5 is sent as "12.5".
        fields.put("latitude", "" + latitude);
        fields.put("longitude", "" + longitude);
        // The reply is rebuilt into rows with the caller's payment id and selection, as after a
        // checkout.
        call(cart("delete-product", fields), r -> items.setValue(rows(r.getData(), payment_id, selection)), Status.COMPLETED);
    }

    /** An empty code removes the applied coupon; the new receipt replaces the row at position. */
    public void applyCoupans(int cart_id, int segment_id, double latitude, double longitude, String code, String type, int position) {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("cart_id", "" + cart_id);
        fields.put("segment_id", "" + segment_id);
        fields.put("latitude", "" + latitude);
        fields.put("longitude", "" + longitude);
        if (!code.isEmpty()) {
            fields.put("promo_code", code);
        }
        // The path segment depends on the same empty test: "" goes to remove-coupon with no
        // promo_code field, while a code such as "SAVE10" goes to apply-coupon with that field.
        call(cart(code.isEmpty() ? "remove-coupon" : "apply-coupon", fields), r -> {
            CartResponse.DataBean data = r.getData();
            // amount and position are updated before the row is published, so observers of
            // cartitems already see the new values.
            amount = data.getReceipt().getFinal_amount();
            this.position = position;
            cartitems.setValue(new CartReceiptItemView(data.getReceipt(), data.isTime_charges_enable(), data.getTime_charges_label()));
        }, Status.COMPLETED);
    }

    public void placeOrder(Map<String, RequestBody> parts, String slug, String imagePath) {
        // Stays null when no path is given, so the order goes out with no image part.
        MultipartBody.Part image = null;
        if (imagePath != null && !imagePath.isEmpty()) {
            File file = new File(imagePath);
            // Sent as the form field image, under the file's own name and with type image/jpeg
            // whatever the file holds; OkHttp reads the file when it writes the body.
            image = MultipartBody.Part.createFormData("image", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
        }
        call(networkService.doCallForPlaceOrder(token(), sessionManager.getLanguage(), parts, image), r -> placeOrder.setValue(r.getMessage()), Status.COMPLETED);
    }

    private Single<CartResponse> cart(String action, Map<String, String> fields) {
        return networkService.doCallForGroceryCart(token(), sessionManager.getLanguage(), action, fields);
    }

    private String token() {
        // Bearer prefix followed by the stored access token; for example, token abc gives "Bearer
        // abc".
        return "Bearer " + sessionManager.getAccessToken();
    }

    private void call(Single<CartResponse> single, Consumer<CartResponse> onSuccess, Status done) {
        // Set on the calling thread before subscribing, and LiveData's setValue requires that
        // thread to be the main thread.
        status.setValue(Status.FETCHING);
        single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(r -> {
            // result is compared as the string "1", so any other value, including null, counts as
            // a failure.
            if ("1".equals(r.getResult())) {
                onSuccess.accept(r);
                // done is set only after onSuccess, so the new rows or values are already
                // published when observers see it.
                status.setValue(done);
            } else {
                status.setValue(Status.ERROR);
            }
        }, e -> status.setValue(Status.ERROR));
    }

    private List<ListItemViewModel> rows(CartResponse.DataBean data, int payment_id, CartResponse.DataBean.Selection selection) {
        // The cart id is refreshed from every rebuilt reply.
        cart_id = data.getCart_id();
        amount = data.getReceipt().getFinal_amount();
        // For example, a reply that says instant with later false gives true, while later true
        // always gives false.
        instant_order = data.isInstant_order() && !later;
        // Slots belong to a scheduled order only (Later, or a store that doesn't deliver now).
        data.setInstant_order(instant_order);
        // Requires a scheduled order and at least one delivery date; getDelivery_dates must not
        // return null.
        datatimeSlot = !instant_order && !data.getDelivery_dates().isEmpty();
        data.setSelection(selection);
        for (CartResponse.DataBean.PaymentMethod method : data.getPayment_method()) {
            // Marks the methods whose id equals payment_id and clears the rest, so none is
            // selected when no id matches.
            method.setSelected_index(method.getId() == payment_id);
        }
        // Reset before the loop, which ORs in each product's flag, so it ends true if any product
        // is out of stock.
        isOutOfStock = false;
        List<ListItemViewModel> list = new ArrayList<>();
        for (CartResponse.DataBean.Product product : data.getProduct_list()) {
            isOutOfStock |= product.isOut_of_stock();
            list.add(new GroceryCartItemView(product, data.getCurrency()));
        }
        // With no products the list stays empty, with no receipt, payment or tip rows.
        if (!list.isEmpty()) {
            list.add(new CartReceiptItemView(data.getReceipt(), data.isTime_charges_enable(), data.getTime_charges_label()));
            list.add(new CartPaymentView(data));
            list.add(new TipItemView(data));
        }
        return list;
    }
}
