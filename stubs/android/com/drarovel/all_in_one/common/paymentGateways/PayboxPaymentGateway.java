// Stand-in for the Paybox payment screen (billing stand-in, answering unpaid; see UnpaidPaymentActivity).
package com.drarovel.all_in_one.common.paymentGateways;

import android.content.Intent;

public class PayboxPaymentGateway extends UnpaidPaymentActivity {
    @Override
    protected Intent unpaidResult() {
        return null;
    }
}
