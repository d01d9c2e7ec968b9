// Stand-in for the Telr mobile SDK's Tran request bean (billing stand-in: the Telr SDK can't be
// had here). Serializable so MobileRequest can travel as an Intent extra.
package com.telr.mobile.sdk.entity.request.payment;

import java.io.Serializable;

import lombok.Data;

@Data
public class Tran implements Serializable {
    private static final long serialVersionUID = 1L;

    private String test;
    private String type;
    private String clazz;
    private String cartid;
    private String description;
    private String language;
    private String currency;
    private String amount;
}
