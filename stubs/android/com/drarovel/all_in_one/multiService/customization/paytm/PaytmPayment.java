// Stand-in for the Paytm payment screen (billing stand-in, answering unpaid; see UnpaidPaymentActivity).
package com.drarovel.all_in_one.multiService.customization.paytm;

import android.content.Intent;

import com.drarovel.all_in_one.common.paymentGateways.UnpaidPaymentActivity;

public class PaytmPayment extends UnpaidPaymentActivity {
    @Override
    protected Intent unpaidResult() {
        return extras("success", "fail", "failed", "failed");
    }
}
