/*
 * Gson fills these fields by name from the card-list JSON; Lombok's @Data generates the getters
 * the card screen reads.
 */
package com.drarovel.all_in_one.taxi.activities;

import java.util.List;

import lombok.Data;

/**
 * The user's saved cards (user/cards).
 */
@Data
public class ModelCardList {

    private String result;
    private String message;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private int id;
        private String card_number;
        private String exp_month;
        private String exp_year;
    }
}
