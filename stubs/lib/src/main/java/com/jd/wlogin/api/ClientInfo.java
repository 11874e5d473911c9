// Stand-in for the sign-in service API class com.jd.wlogin.api.ClientInfo (not served by any registry):
// the calling client's details sent with every login check.
package com.jd.wlogin.api;

import lombok.Data;

@Data
public class ClientInfo {
    private String ip;
    private String userAgent;
    private String deviceId;
}
