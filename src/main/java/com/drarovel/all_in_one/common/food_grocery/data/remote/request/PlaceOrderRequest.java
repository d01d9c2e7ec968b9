/*
 * Builds a new map of text/plain request bodies keyed by form field name on each call, so nothing
 * is shared between orders.
 */
package com.drarovel.all_in_one.common.food_grocery.data.remote.request;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The text parts of the multipart user/grocery/place-order call (the photo goes as a separate file part).
 */
public class PlaceOrderRequest {

    /**
     * All fifteen fields are always present. Ints and doubles become strings through
     * concatenation, e.g. cart_id 7 gives "7" and latitude 1.5 gives "1.5".
     */
    public Map<String, RequestBody> getPartMap(String payment_option_id, String payment_status, int cart_id, int segment_id,
                                               int payment_method_id, String promo_code, double latitude, double longitude,
                                               String address_id, String address, String selected_date, String selected_time,
                                               String delivery_date, String tip_amount, String card_id) {
        Map<String, RequestBody> parts = new HashMap<>();
        put(parts, "payment_option_id", payment_option_id);
        put(parts, "payment_status", payment_status);
        put(parts, "cart_id", "" + cart_id);
        put(parts, "segment_id", "" + segment_id);
        put(parts, "payment_method_id", "" + payment_method_id);
        put(parts, "promo_code", promo_code);
        put(parts, "latitude", "" + latitude);
        put(parts, "longitude", "" + longitude);
        put(parts, "address_id", address_id);
        put(parts, "address", address);
        put(parts, "selected_date", selected_date);
        put(parts, "selected_time", selected_time);
        put(parts, "delivery_date", delivery_date);
        put(parts, "tip_amount", tip_amount);
        put(parts, "card_id", card_id);
        return parts;
    }

    /**
     * A null value is sent as an empty body, so optional fields such as promo_code or card_id
     * still appear as empty parts instead of reaching RequestBody.create as null.
     */
    private static void put(Map<String, RequestBody> parts, String name, String value) {
        // Every part gets the same text/plain media type, with the value as its content.
        parts.put(name, RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : value));
    }
}
