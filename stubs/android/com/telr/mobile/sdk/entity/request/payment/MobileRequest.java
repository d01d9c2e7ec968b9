// Stand-in for the Telr mobile SDK's MobileRequest request bean (billing stand-in: the Telr SDK can't be
// had here). Serializable so MobileRequest can travel as an Intent extra.
package com.telr.mobile.sdk.entity.request.payment;

import java.io.Serializable;

import lombok.Data;

@Data
public class MobileRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    private String store;
    private String key;
    private App app;
    private Tran tran;
    private Billing billing;
}
