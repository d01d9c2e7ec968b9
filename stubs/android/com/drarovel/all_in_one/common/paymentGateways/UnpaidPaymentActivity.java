// Shared base of the stand-ins for the payment providers' screens (PayMaya, PayGate, Payphone,
// aamarPay, PayFast, Paybox, ProxyPay, CinetPay, M-Pesa, Paytm, Flutterwave, Maxicash, Ozow, PayPal,
// Telr, wallet transfer): the providers' SDKs and pages can't be had here, so each screen answers
// unpaid. It shows no layout: onCreate sets the screen's failure result and finishes at once.
package com.drarovel.all_in_one.common.paymentGateways;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class UnpaidPaymentActivity extends AppCompatActivity {

    /** The data returned with RESULT_OK, or null to return RESULT_CANCELED with no data. */
    protected abstract Intent unpaidResult();

    /** An Intent holding the given key/value pairs as String extras. */
    protected static Intent extras(String... keysAndValues) {
        Intent data = new Intent();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            data.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        return data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = unpaidResult();
        if (data == null) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            setResult(Activity.RESULT_OK, data);
        }
        finish();
    }
}
