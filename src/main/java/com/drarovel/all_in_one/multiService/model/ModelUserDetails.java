/*
 * Lombok data holder for a user record reply: id, names, email, password, phone with its code,
 * profile image, gender, smoker fields, signup type, country id and IsoCode.
 */
package com.drarovel.all_in_one.multiService.model;

import lombok.Data;

@Data
public class ModelUserDetails {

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
        private String password;
        /**
         * Capitalised names such as UserPhone give Lombok accessors like getUserPhone.
         */
        private String UserPhone;
        private String phone_code;
        private String UserProfileImage;
        private String user_gender;
        private String smoker_type;
        private String allow_other_smoker;
        private String UserSignupType;
        private String country_id;
        private String IsoCode;
    }
}
