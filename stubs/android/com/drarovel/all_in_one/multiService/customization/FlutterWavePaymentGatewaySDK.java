// Stand-in for the Flutterwave payment screen (billing stand-in, answering unpaid; see UnpaidPaymentActivity).
package com.drarovel.all_in_one.multiService.customization;

import android.content.Intent;

import com.drarovel.all_in_one.common.paymentGateways.UnpaidPaymentActivity;

public class FlutterWavePaymentGatewaySDK extends UnpaidPaymentActivity {
    @Override
    protected Intent unpaidResult() {
        return extras("success", "fail", "failed", "failed");
    }
}
