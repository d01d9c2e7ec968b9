/*
 * Lombok data holder for a reply with version, result and message.
 */
package com.drarovel.all_in_one.multiService.customization.CCAvenue;

import lombok.Data;

@Data
public class CcVenueModel {

    private String version;
    private String result;
    private String message;
}
