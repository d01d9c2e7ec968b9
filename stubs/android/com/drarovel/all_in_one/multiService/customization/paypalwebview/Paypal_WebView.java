// Stand-in for the PayPal web payment screen (billing stand-in, answering unpaid; see UnpaidPaymentActivity).
package com.drarovel.all_in_one.multiService.customization.paypalwebview;

import android.content.Intent;

import com.drarovel.all_in_one.common.paymentGateways.UnpaidPaymentActivity;

public class Paypal_WebView extends UnpaidPaymentActivity {
    @Override
    protected Intent unpaidResult() {
        return null;
    }
}
