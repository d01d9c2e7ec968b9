// Stand-in for the PayFast payment screen (billing stand-in, answering unpaid; see UnpaidPaymentActivity).
package com.drarovel.all_in_one.common.paymentGateways;

import android.content.Intent;

public class PayFastPaymentGateway extends UnpaidPaymentActivity {
    @Override
    protected Intent unpaidResult() {
        return extras("STATUS", "FAILED");
    }
}
