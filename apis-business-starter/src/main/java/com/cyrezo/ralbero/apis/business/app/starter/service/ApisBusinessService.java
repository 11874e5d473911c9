package com.cyrezo.ralbero.apis.business.app.starter.service;

import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;

/**
 * Both methods dispatch to a handler chosen by business type and request header. If no handler
 * matches, an exception is thrown instead of returning null.
 */
public interface ApisBusinessService {

    /**
     * 执行请求
     * @param bussinessType  业务类型
     * @param request        入参
     */
    StanderResponse execute(String bussinessType, StanderRequest request) throws ApisBusinessException;

    /**
     * 计算
     * @param bussinessType  业务类型
     * @param request        入参
     */
    StanderResponse calculateExecute(String bussinessType, StanderRequest request) throws ApisBusinessException;
}
