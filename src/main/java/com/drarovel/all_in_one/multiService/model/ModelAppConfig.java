/*
 * Nested Lombok data classes, one for each object in the configuration reply, each with generated
 * getters and setters for all of its fields.
 */
package com.drarovel.all_in_one.multiService.model;

import java.util.List;

import lombok.Data;

/**
 * The app configuration that the server hands out and SessionManager keeps under "app_config".
 */
@Data
public class ModelAppConfig {

    private String version;
    private String result;
    private String message;
    private DataBean data;

    @Data
    public static class DataBean {

        private GeneralConfigBean general_config;
        /**
         * Phone code and the min and max phone lengths are kept as strings, so they must be parsed
         * before any numeric comparison.
         */
        private List<CountriesBean> countries;
        /**
         * Unlike its snake_case siblings this field is camelCase; renaming any field here also
         * renames its Lombok getter and setter.
         */
        private List<PaymentOptionBean> paymentOption;
        private String add_card_option;
        private RideConfigBean ride_config;

        @Data
        public static class GeneralConfigBean {

            /**
             * A primitive boolean, so it reads false rather than null when it is never set.
             */
            private boolean user_document;
            private List<SecurityQuestionsBean> security_questions;
            private List<UserWalletPackageBean> user_wallet_package;

            @Data
            public static class SecurityQuestionsBean {
                /**
                 * A primitive int, so it defaults to 0.
                 */
                private int id;
                private String question;
            }

            @Data
            public static class UserWalletPackageBean {
                /**
                 * The package amount is text, not a number.
                 */
                private String amount;
            }
        }

        @Data
        public static class CountriesBean {
            private int id;
            private String name;
            private String country_code;
            private String phonecode;
            private String maxNumPhone;
            private String minNumPhone;
        }

        @Data
        public static class PaymentOptionBean {
            private int id;
            private String name;
            private String slug;
            private String params;
            /**
             * Gateway parameters as typed fields, kept apart from the plain params string.
             */
            private ParamsArrBean params_arr;

            @Data
            public static class ParamsArrBean {
                private String payment_redirect_url;
                private String api_public_key;
                private String api_encrypted_key;
                private String gateway_condition;
            }
        }

        @Data
        public static class RideConfigBean {
            /**
             * Also a primitive boolean, so it defaults to false.
             */
            private boolean category_vehicle_type_module;
        }
    }
}
