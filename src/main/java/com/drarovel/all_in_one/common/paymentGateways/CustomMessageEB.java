package com.drarovel.all_in_one.common.paymentGateways;

/**
 * EventBus event a payment screen posts when its payment went through.
 */
public class CustomMessageEB {

    private final int id;

    public CustomMessageEB(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
