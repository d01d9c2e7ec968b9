/*
 * A Gson-parsed answer holding result, message and version plus one user's basic details; Lombok's
 * @Data generates the accessors.
 */
package com.drarovel.all_in_one.taxi.activities.walletTransfer;

import lombok.Data;

@Data
public class ModelNewUserDetails {

    private String version;
    private String result;
    private String message;
    private DataBean data;

    @Data
    public static class DataBean {
        private int id;
        private String first_name;
        private String last_name;
        private String email;
        private String UserPhone;
    }
}
