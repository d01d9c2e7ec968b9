/*
 * Lombok bean for an answer carrying version, result, message and a data object that holds a url
 * and a token.
 */
package com.drarovel.all_in_one.common;

import lombok.Data;

@Data
public class ModelPayphoneOnline {

    private String version;
    private String result;
    private String message;
    private DataBean data;

    @Data
    public static class DataBean {
        private String url;
        private String token;
    }
}
