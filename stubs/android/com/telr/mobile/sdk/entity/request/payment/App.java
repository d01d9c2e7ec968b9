// Stand-in for the Telr mobile SDK's App request bean (billing stand-in: the Telr SDK can't be
// had here). Serializable so MobileRequest can travel as an Intent extra.
package com.telr.mobile.sdk.entity.request.payment;

import java.io.Serializable;

import lombok.Data;

@Data
public class App implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String user;
    private String version;
    private String sdk;
}
