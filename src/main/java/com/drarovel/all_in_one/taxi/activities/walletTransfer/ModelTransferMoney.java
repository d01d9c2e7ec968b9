/*
 * Holds only the version, result and message of a transfer answer.
 */
package com.drarovel.all_in_one.taxi.activities.walletTransfer;

import lombok.Data;

@Data
public class ModelTransferMoney {

    private String version;
    private String result;
    private String message;
}
