/*
 * Lombok data holder for a reply whose data gives an invoice_id and a reference_number, both as
 * strings.
 */
package com.drarovel.all_in_one.multiService.ui;

import lombok.Data;

@Data
public class ModelIllOtpResponse {

    private String version;
    private String result;
    private String message;
    private DataBean data;

    @Data
    public static class DataBean {
        private String invoice_id;
        private String reference_number;
    }
}
