/*
 * Contract for running a third-party request. The caller passes a business type with the request
 * and gets back a third-party response, or an ApisBusinessException.
 */
package com.cyrezo.ralbero.apis.business.app.starter.service;

import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.ThirdPartyRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.ThirdPartyResponse;

public interface ApisThirdPartyService {

    /**
     * 执行三方类请求
     * @param businessType 业务类型
     * @param request      入参
     */
    ThirdPartyResponse execute(String businessType, ThirdPartyRequest request) throws ApisBusinessException;

}
