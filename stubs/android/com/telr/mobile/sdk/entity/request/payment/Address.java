// Stand-in for the Telr mobile SDK's Address request bean (billing stand-in: the Telr SDK can't be
// had here). Serializable so MobileRequest can travel as an Intent extra.
package com.telr.mobile.sdk.entity.request.payment;

import java.io.Serializable;

import lombok.Data;

@Data
public class Address implements Serializable {
    private static final long serialVersionUID = 1L;

    private String city;
    private String country;
    private String region;
    private String line1;
}
