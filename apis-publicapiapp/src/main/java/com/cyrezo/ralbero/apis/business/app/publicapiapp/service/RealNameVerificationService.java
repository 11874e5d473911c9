/*
 * Declares the real-name verification contract: a third-party request and an authorization string
 * go in, a third-party response comes out, and business failures are raised as
 * ApisBusinessException.
 */
package com.cyrezo.ralbero.apis.business.app.publicapiapp.service;

import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.ThirdPartyRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.ThirdPartyResponse;

public interface RealNameVerificationService {
    /**
     * 实名认证
     */
    ThirdPartyResponse realNameVerify(ThirdPartyRequest request,String authorization)  throws ApisBusinessException ;
}
