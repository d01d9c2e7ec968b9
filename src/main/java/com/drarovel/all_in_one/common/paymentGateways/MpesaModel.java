/*
 * Lombok data holder for a reply with version, result and message.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import lombok.Data;

@Data
public class MpesaModel {

    private String version;
    private String result;
    private String message;
}
