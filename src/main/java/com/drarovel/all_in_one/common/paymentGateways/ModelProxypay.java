/*
 * Lombok data holder for a gateway reply whose data carries a reference id, entity code and
 * amount, all as strings.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import lombok.Data;

@Data
public class ModelProxypay {

    private String version;
    private String result;
    private String message;
    private DataBean data;

    @Data
    public static class DataBean {
        private String reference_id;
        private String entity_code;
        private String amount;
    }
}
