/*
 * Lombok data holder for a reply with version, result and message.
 */
package com.drarovel.all_in_one.multiService.model;

import lombok.Data;

@Data
public class ModelGetStripeToken {

    private String version;
    private String result;
    private String message;
}
