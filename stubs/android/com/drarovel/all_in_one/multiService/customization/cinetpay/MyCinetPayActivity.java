// Stand-in for the CinetPay payment screen (billing stand-in, answering unpaid; see UnpaidPaymentActivity).
package com.drarovel.all_in_one.multiService.customization.cinetpay;

import android.content.Intent;

import com.drarovel.all_in_one.common.paymentGateways.UnpaidPaymentActivity;

public class MyCinetPayActivity extends UnpaidPaymentActivity {
    @Override
    protected Intent unpaidResult() {
        return null;
    }
}
