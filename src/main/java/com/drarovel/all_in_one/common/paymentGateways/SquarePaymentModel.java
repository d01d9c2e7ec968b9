/*
 * Lombok data holder for a payment reply whose data gives a url and redirect_urls, both kept as
 * strings.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import lombok.Data;

@Data
public class SquarePaymentModel {

    private String version;
    private String result;
    private String message;
    private DataBean data;

    @Data
    public static class DataBean {
        private String url;
        private String redirect_urls;
    }
}
