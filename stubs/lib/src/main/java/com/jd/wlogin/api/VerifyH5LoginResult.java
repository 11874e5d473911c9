// Stand-in for the sign-in service API class com.jd.wlogin.api.VerifyH5LoginResult (not served by any
// registry): result of an H5 (web) login-ticket check.
package com.jd.wlogin.api;

import lombok.Data;

@Data
public class VerifyH5LoginResult {
    /** account id of the signed-in user */
    private String pin;
    private String nickName;
}
