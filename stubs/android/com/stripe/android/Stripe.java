// Stand-in for the Stripe Android SDK (billing stand-in, answering unpaid): card tokens can't be
// created here, so createToken reports an error unless a test has set a token with setTestToken.
package com.stripe.android;

import android.content.Context;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

public class Stripe {

    private static volatile String testTokenId;

    public Stripe(Context context, String publishableKey) {
    }

    /** Test hook: the token id createToken hands out from now on; null goes back to failing. */
    public static void setTestToken(String id) {
        testTokenId = id;
    }

    /** Delivers synchronously, before returning. */
    public void createToken(Card card, TokenCallback callback) {
        String id = testTokenId;
        if (id == null) {
            callback.onError(new Exception("Card tokens can't be created here: no payment provider is reachable"));
        } else {
            callback.onSuccess(new Token(id));
        }
    }
}
