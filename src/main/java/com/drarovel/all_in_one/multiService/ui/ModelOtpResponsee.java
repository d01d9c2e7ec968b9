/*
 * Lombok data holder for a reply with version, result and message.
 */
package com.drarovel.all_in_one.multiService.ui;

import lombok.Data;

@Data
public class ModelOtpResponsee {

    private String version;
    private String result;
    private String message;
}
