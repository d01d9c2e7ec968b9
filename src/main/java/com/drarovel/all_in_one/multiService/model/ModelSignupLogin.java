/*
 * Lombok data holder for a reply whose data carries only an access_token string, beside version,
 * result and message.
 */
package com.drarovel.all_in_one.multiService.model;

import lombok.Data;

@Data
public class ModelSignupLogin {

    private String version;
    private String result;
    private String message;
    private DataBean data;

    @Data
    public static class DataBean {
        private String access_token;
    }
}
