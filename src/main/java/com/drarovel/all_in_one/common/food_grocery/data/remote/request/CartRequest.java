/*
 * Each constructor fills the public fields map, turning numbers into strings by concatenation.
 */
package com.drarovel.all_in_one.common.food_grocery.data.remote.request;

import java.util.HashMap;

/**
 * The form fields of user/grocery/checkout: a first load from the products list, or one product's new quantity.
 */
public class CartRequest {
    public final HashMap<String, String> fields = new HashMap<>();

    /**
     * First load: segment comes first and the products string is sent, with no product_id or
     * quantity.
     */
    public CartRequest(int segment_id, String cart_id, String products, double latitude, double longitude, String update) {
        fields.put("segment_id", "" + segment_id);
        fields.put("cart_id", cart_id);
        fields.put("products", products);
        fields.put("latitude", "" + latitude);
        fields.put("longitude", "" + longitude);
        fields.put("update", update);
    }

    /**
     * Changes one product's quantity. Here cart_id comes first, and the swapped int and String
     * positions keep the two signatures apart.
     */
    public CartRequest(String cart_id, int segment_id, String update, int product_id, int quantity, double latitude, double longitude) {
        fields.put("cart_id", cart_id);
        fields.put("segment_id", "" + segment_id);
        fields.put("update", update);
        fields.put("product_id", "" + product_id);
        fields.put("quantity", "" + quantity);
        fields.put("latitude", "" + latitude);
        fields.put("longitude", "" + longitude);
    }
}
