/*
 * Lombok @Data holder for a payment-link response, with a nested data block for url, token and
 * redirect_url.
 */
package com.drarovel.all_in_one.multiService.ui;

import lombok.Data;

@Data
public class ModelDPOLink {

    private String version;
    private String result;
    private String message;
    private DataBean data;

    @Data
    public static class DataBean {

        private String url;
        private String TransactionToken;
        private String redirect_url;
    }
}
