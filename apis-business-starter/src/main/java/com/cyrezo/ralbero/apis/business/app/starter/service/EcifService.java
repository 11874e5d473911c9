/*
 * Entry point for requests sent through ECIF handlers. Given a business type and a standard
 * request, it returns a WebResponse for the web front end, or throws ApisBusinessException.
 */
package com.cyrezo.ralbero.apis.business.app.starter.service;

import com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;

public interface EcifService {

    /**
     * 执行互联网核心系统请求
     * @param bussinessType  业务类型
     * @param request        入参
     */
    WebResponse execute(String bussinessType, StanderRequest request) throws ApisBusinessException;
}
