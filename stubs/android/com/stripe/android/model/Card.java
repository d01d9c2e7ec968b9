// Stand-in for the Stripe Android SDK's Card (billing stand-in; see com.stripe.android.Stripe):
// just keeps the values it was given.
package com.stripe.android.model;

public class Card {

    private final String number;
    private final Integer expMonth;
    private final Integer expYear;
    private final String cvc;

    public Card(String number, Integer expMonth, Integer expYear, String cvc) {
        this.number = number;
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc;
    }

    public String getNumber() {
        return number;
    }

    public Integer getExpMonth() {
        return expMonth;
    }

    public Integer getExpYear() {
        return expYear;
    }

    public String getCVC() {
        return cvc;
    }
}
