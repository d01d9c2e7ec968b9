// Stand-in for the PayGate payment screen (billing stand-in, answering unpaid; see UnpaidPaymentActivity).
package com.drarovel.all_in_one.multiService.customization.paygate;

import android.content.Intent;

import com.drarovel.all_in_one.common.paymentGateways.UnpaidPaymentActivity;

public class PayGateActivity extends UnpaidPaymentActivity {
    @Override
    protected Intent unpaidResult() {
        return extras("success", "fail");
    }
}
