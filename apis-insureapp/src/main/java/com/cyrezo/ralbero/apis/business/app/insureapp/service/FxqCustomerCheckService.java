package com.cyrezo.ralbero.apis.business.app.insureapp.service;

import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.fxq.request.FxqReqDTO;
import com.cyrezo.ralbero.apis.commons.model.api.fxq.resp.FxqResDTO;

/**
 * @description 客户风险校验服务
 */
public interface FxqCustomerCheckService {

    /**
     * 风控前
     * @param request
     * @return
     */
    FxqResDTO checkCustomerRisk(FxqReqDTO request) throws ApisBusinessException;

    /**
     * 风控前登录
     */
    void login() throws Exception;

}
