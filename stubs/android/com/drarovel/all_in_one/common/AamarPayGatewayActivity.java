// Stand-in for the aamarPay payment screen (billing stand-in, answering unpaid; see UnpaidPaymentActivity).
package com.drarovel.all_in_one.common;

import android.content.Intent;

import com.drarovel.all_in_one.common.paymentGateways.UnpaidPaymentActivity;

public class AamarPayGatewayActivity extends UnpaidPaymentActivity {
    @Override
    protected Intent unpaidResult() {
        return extras("STATUS", "FAILED");
    }
}
