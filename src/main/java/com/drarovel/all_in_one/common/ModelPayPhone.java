package com.drarovel.all_in_one.common;

import lombok.Data;

/**
 * Payphone's transaction status answer; statusCode 1 pending, 2 failed, 3 approved.
 */
@Data
public class ModelPayPhone {

    private int statusCode;
}
