// Stand-in for the Stripe Android SDK's Card (billing stand-in; see com.stripe.android.Stripe):
// the card a token is asked for; no token can be made here, so it keeps nothing.
package com.stripe.android.model;

public class Card {

    public Card(String number, Integer expMonth, Integer expYear, String cvc) {
    }
}
