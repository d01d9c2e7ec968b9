// Stand-in for the M-Pesa payment screen (billing stand-in, answering unpaid; see UnpaidPaymentActivity).
package com.drarovel.all_in_one.multiService.customization.mpesa;

import android.content.Intent;

import com.drarovel.all_in_one.common.paymentGateways.UnpaidPaymentActivity;

public class MainMpesa extends UnpaidPaymentActivity {
    @Override
    protected Intent unpaidResult() {
        return extras("success", "fail", "failed", "failed");
    }
}
