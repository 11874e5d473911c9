/*
 * Declares the manual-underwriting handlers: saving a whole-order status return and proposal data
 * from a StanderRequest, converting and pushing underwriting results, and cancelling a push by
 * policy number.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.service;

import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwResult;

import java.util.List;

public interface ManUnderwriteService {


    /**
     * 整单状态回传处理
     * @return
     * @throws ApisBusinessException
     */
    boolean saveWholeOrder(StanderRequest request)throws ApisBusinessException;


    /**
     * 推送建议书信息
     *
     *
     * @param request
     *
     * @return boolean
     */
    public boolean saveSupply(StanderRequest request);

    /**
     * Takes the StanderRequest together with its ApisBusiUwResult list and returns nothing, so
     * unlike the save methods it gives callers no success flag.
     */
    public void convertAndPushAgent(StanderRequest request, List<ApisBusiUwResult> uwResultList);

    /**
     * @param policyNo
     *     保单号
     *
     * @return boolean
     */
    boolean cancelPush(String policyNo);
}
