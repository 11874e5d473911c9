// Stand-in for the sign-in service API class com.jd.wlogin.api.VerifyAppLoginResult (not served by any
// registry): result of an app login-ticket check.
package com.jd.wlogin.api;

import lombok.Data;

@Data
public class VerifyAppLoginResult {
    /** account id of the signed-in user */
    private String pin;
    private String nickName;
}
