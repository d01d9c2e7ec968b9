/*
 * Lombok data holder for a reply whose data carries a single web_view_data string, beside version,
 * result and message.
 */
package com.drarovel.all_in_one.multiService.ui;

import lombok.Data;

@Data
public class Model_Paypal_Webview {

    private String version;
    private String result;
    private String message;
    private DataBean data;

    @Data
    public static class DataBean {
        private String web_view_data;
    }
}
