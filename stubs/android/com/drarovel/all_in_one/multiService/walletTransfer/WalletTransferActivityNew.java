// Stand-in for the wallet-transfer payment screen (billing stand-in, answering unpaid; see UnpaidPaymentActivity).
package com.drarovel.all_in_one.multiService.walletTransfer;

import android.content.Intent;

import com.drarovel.all_in_one.common.paymentGateways.UnpaidPaymentActivity;

public class WalletTransferActivityNew extends UnpaidPaymentActivity {
    @Override
    protected Intent unpaidResult() {
        return null;
    }
}
