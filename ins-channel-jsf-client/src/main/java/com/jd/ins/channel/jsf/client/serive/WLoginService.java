/*
 * Login verification contract: two H5 variants taking the same request, where verifyH5Login
 * returns the older flat response, and one app variant.
 */
package com.jd.ins.channel.jsf.client.serive;

import com.jd.wlogin.api.VerifyAppLoginResult;
import com.jd.wlogin.api.VerifyH5LoginResult;

public interface WLoginService {

    /**
     * h5登录验证
     * 建议使用 {@link #verifyH5}
     */
    WLoginResponse verifyH5Login(WLoginRequest request);

    /**
     * h5登录验证
     */
    VerifyResponse<VerifyH5LoginResult> verifyH5(WLoginRequest request);

    /**
     * app登录验证
     */
    VerifyResponse<VerifyAppLoginResult> verifyApp(WAppLoginRequest request);

}
