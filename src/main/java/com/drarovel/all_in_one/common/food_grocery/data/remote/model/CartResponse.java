package com.drarovel.all_in_one.common.food_grocery.data.remote.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * The answer of every user/grocery/* call: the cart with its receipt, payment methods, tips and
 * delivery slots (place-order answers only result and message).
 */
@Data
public class CartResponse {

    private String version;
    private String result;
    private String message;
    private DataBean data;

    @Data
    public static class DataBean {

        private int cart_id;
        private boolean instant_order;
        private String currency;
        private List<Product> product_list;
        private Receipt receipt;
        private List<PaymentMethod> payment_method;
        private List<String> tip_options;
        private boolean time_charges_enable;
        private String time_charges_label;
        /** "label,epochMillis" each; empty when the store has no delivery slots. */
        private List<String> delivery_dates;
        private List<String> delivery_times;
        /** Not on the wire: the user's slot choice, shared with the screen. */
        private Selection selection;

        @Data
        public static class Product {
            private int product_id;
            private String name;
            private String price;
            private int quantity;
            private boolean out_of_stock;
        }

        @Data
        public static class Receipt implements Serializable {
            private String currency;
            private String total_amount;
            private String discount_amount;
            private String tax_amount;
            private String delivery_charge;
            private String time_charges;
            private String final_amount;
            private boolean coupan_applied;
        }

        @Data
        public static class PaymentMethod {
            private int id;
            private String name;
            private String icon;
            private Boolean selected_index = false;
        }

        @Data
        public static class Selection {
            private int selectedDate = -1;
            private int selectedTime = -1;
            private String date = "";
        }
    }
}
