// Stand-in for the Telr mobile SDK's payment page, WebviewActivity (billing stand-in, answering unpaid;
// see UnpaidPaymentActivity).
package com.telr.mobile.sdk.activity;

import android.content.Intent;

import com.drarovel.all_in_one.common.paymentGateways.UnpaidPaymentActivity;

public class WebviewActivity extends UnpaidPaymentActivity {
    @Override
    protected Intent unpaidResult() {
        return extras("success", "fail", "failed", "failed");
    }
}
