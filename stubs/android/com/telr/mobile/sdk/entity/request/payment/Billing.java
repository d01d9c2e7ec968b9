// Stand-in for the Telr mobile SDK's Billing request bean (billing stand-in: the Telr SDK can't be
// had here). Serializable so MobileRequest can travel as an Intent extra.
package com.telr.mobile.sdk.entity.request.payment;

import java.io.Serializable;

import lombok.Data;

@Data
public class Billing implements Serializable {
    private static final long serialVersionUID = 1L;

    private Address address;
    private Name name;
    private String email;
    private String phone;
}
