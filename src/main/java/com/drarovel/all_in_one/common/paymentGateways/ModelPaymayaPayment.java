/*
 * Lombok data holder for a gateway reply whose data carries a card token, customer id, type and
 * verification URL.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import lombok.Data;

@Data
public class ModelPaymayaPayment {

    private String version;
    private String result;
    private String message;
    private DataBean data;

    @Data
    public static class DataBean {
        private String card_token;
        private String customer_id;
        private String type;
        private String verification_url;
    }
}
