/*
 * Handles a claim payee information receive request. dataCompletion requires the payee request,
 * stamps its head with transaction type "AC005" and checks the required fields. execute forwards
 * the request to the core claims interface, and beforeReturn turns a missing or failed core reply
 * into ApisBusinessException. Validation stops at the first missing field and reports it with
 * ERR_C10008's key and a message naming that field.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.handler.impl;

import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.claimsapp.consts.ErrorCode;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.payeeInfoReceive.request.ClaimPayeeInfoReceiveRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.payeeInfoReceive.request.PayeeInfoDTO;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.claims.CoreClaimsApi;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class StanderClaimPayeeInfoReceiveHandler implements BusinessHandler {
    private static final Logger log = LoggerFactory.getLogger(StanderClaimPayeeInfoReceiveHandler.class);
    @Autowired
    CoreClaimsApi coreClaimsApi;

    @Autowired
    ApisBusinessService apisBusinessService;

    /**
     * A null or empty payee request fails with ERR_N00001 before anything else. The head must be
     * present, because transType is set on it before the field checks run.
     */
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        if (ObjectUtil.isEmpty(request.getClaimPayeeInfoReceiveRequest())){
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N00001.getValue(), ErrorNullValueCodeEnum.ERR_N00001.getKey());
        }
        request.getClaimPayeeInfoReceiveRequest().getHead().setTransType("AC005");
        //非空校验
        verifyNull(request.getClaimPayeeInfoReceiveRequest());
        return request;
    }

    /**
     * 非空校验
     * @param claimPayeeInfoReceiveRequest
     * @throws ApisBusinessException
     */
    private void verifyNull(ClaimPayeeInfoReceiveRequest claimPayeeInfoReceiveRequest)throws ApisBusinessException {
        // The report number is checked first. Every check throws with the same error key and
        // differs only in its message.
        if (StringUtils.isEmpty(claimPayeeInfoReceiveRequest.getBody().getRegistNo())){
            throw new ApisBusinessException("报案号是必传项", ChannelErrorCodeEnum.ERR_C10008.getKey());
        }

        // The payee list is rejected when it is null as well as when it is empty.
        if(ObjectUtil.isEmpty(claimPayeeInfoReceiveRequest.getBody().getPayPersonInfoList()) || claimPayeeInfoReceiveRequest.getBody().getPayPersonInfoList().size()==0){
            throw new ApisBusinessException("领款人信息是必传项", ChannelErrorCodeEnum.ERR_C10008.getKey());
        }

        // Each payee must have a kind, name, bank code and account number, checked in that order.
        // The first gap in any payee fails the whole request; for example, a second payee without
        // an account number fails even when the first payee is complete.
        for(PayeeInfoDTO payeeInfoDTO:claimPayeeInfoReceiveRequest.getBody().getPayPersonInfoList()){
            if (StringUtils.isEmpty(payeeInfoDTO.getPayObjectKind())){
                throw new ApisBusinessException("收款人类型是必传项", ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if (StringUtils.isEmpty(payeeInfoDTO.getPayeeName())){
                throw new ApisBusinessException("收款人姓名是必传项", ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if (StringUtils.isEmpty(payeeInfoDTO.getBankCode())){
                throw new ApisBusinessException("收款人开户银行编号是必传项", ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if (StringUtils.isEmpty(payeeInfoDTO.getAccountNo())){
                throw new ApisBusinessException("收款方账号是必传项", ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
        }
    }

    /**
     * Returns the core reply unchecked; beforeReturn checks it afterwards.
     */
    @Override
    public StanderResponse execute(StanderRequest request) {
        //调用核心领款人信息接收接口
        return coreClaimsApi.claimPayeeInfoReceive(request);
    }

    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) throws ApisBusinessException {
        if (ObjectUtil.isEmpty(response)) {
            throw new ApisBusinessException(ErrorCode.INTERACTION_ERR0R.getMessage(),ErrorCode.INTERACTION_ERR0R.getCode());
        }
        // 失败抛异常
        if (String.valueOf(0).equals(response.getClaimPayeeInfoReceiveResponse().getHead().getResponseCode())) {
            if (StringUtils.isNotEmpty(response.getClaimPayeeInfoReceiveResponse().getHead().getErrorMessage())){
                throw new ApisBusinessException(response.getClaimPayeeInfoReceiveResponse().getHead().getErrorMessage(), response.getClaimPayeeInfoReceiveResponse().getHead().getErrorCode());
            }
            throw new ApisBusinessException(ErrorCode.FAIL.getMessage(), StringUtils.isNotEmpty(response.getClaimPayeeInfoReceiveResponse().getHead().getErrorCode()) ?
                    response.getClaimPayeeInfoReceiveResponse().getHead().getErrorCode() : ErrorCode.FAIL.getCode());
        }
        return response;
    }
}
