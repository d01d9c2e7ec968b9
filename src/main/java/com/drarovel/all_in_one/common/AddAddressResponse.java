/*
 * Gson maps the save-address answer onto this Lombok bean: result, message and a list of saved
 * addresses, each with house, floor, building, text and coordinates.
 */
package com.drarovel.all_in_one.common;

import java.util.List;

import lombok.Data;

@Data
public class AddAddressResponse {

    private String result;
    private String message;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private int id;
        private String house_name;
        private String floor;
        private String building;
        private String address;
        private double latitude;
        private double longitude;
    }
}
