/*
 * Handles an evaluation query by claim number and template code. dataCompletion rejects a request
 * without the evaluation part, replaces its head with one generated here and checks the two
 * required body fields. execute passes the request to the core claims API. beforeReturn accepts
 * the reply only when it carries a non-empty evaluation body.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.handler.impl;

import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.evaluate.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.evaluate.request.EvaluateQueryRequest;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.claims.CoreClaimsApi;

import java.util.Date;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class StanderEvaluateQueryHandler implements BusinessHandler {

    private static final Logger log = LoggerFactory.getLogger(StanderEvaluateQueryHandler.class);

    @Autowired
    CoreClaimsApi coreClaimsApi;
    @Autowired
    ApisBusinessService apisBusinessService;

    /**
     * 前置处理 数据补全
     *
     * @param request
     * @return
     * @throws ApisBusinessException
     */
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // A missing evaluation part fails with ERR_N00001 before the head is touched.
        if(ObjectUtil.isEmpty(request.getEvaluateQueryRequest())){
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N00001.getValue(), ErrorNullValueCodeEnum.ERR_N00001.getKey());
        }
        EvaluateQueryRequest evaluateQueryRequest = request.getEvaluateQueryRequest();
        // Any head sent by the client is overwritten with a random UUID as transaction ID, type
        // AC021, the current time and request party apis. Because the ID is new on each call, two
        // identical queries still carry distinct transaction IDs.
        evaluateQueryRequest.setHead(RequestHeadDTO.builder()
                .transID(UUID.randomUUID().toString())
                .transType("AC021")
                .transTime(new Date())
                .reqParty("apis").build());
        //非空 验证
        this.verifyNull(evaluateQueryRequest);
        return request;
    }

    /**
     *  验证必传项
     * @param evaluateQueryRequest
     */
    private void verifyNull(EvaluateQueryRequest evaluateQueryRequest) throws  ApisBusinessException {
        // An absent body and an empty claim number give the same message, so the getBody call in
        // the next check never sees a null body.
        if(ObjectUtil.isEmpty(evaluateQueryRequest.getBody()) || StringUtils.isEmpty(evaluateQueryRequest.getBody().getClaimNo())){
            throw new ApisBusinessException("立案号是必传项",ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        // The template code is checked only after the claim number, so a request missing both
        // reports the claim number.
        if(StringUtils.isEmpty(evaluateQueryRequest.getBody().getTemplateCode())){
            throw new ApisBusinessException("模板代码是必传项",ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
    }

    /**
     * 请求核心并且拿到响应
     *
     * @param request
     * @return
     */
    @Override
    public StanderResponse execute(StanderRequest request) {
        // Delegates to the core claims evaluation query; the reply is not checked until
        // beforeReturn.
        return coreClaimsApi.evaluateQuery(request);
    }

    /**
     * 后置处理
     *
     * @param request
     * @param response
     * @return
     */
    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) throws ApisBusinessException {
        // Both a null reply and an empty evaluation body raise ERR_C10014 with its standard
        // message; only a reply with a body is passed on.
        if(!ObjectUtil.isEmpty(response) && !ObjectUtil.isEmpty(response.getEvaluateQueryResponse().getBody())){
            return response;
        }else{
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10014.getValue(),ChannelErrorCodeEnum.ERR_C10014.getKey());
        }
    }
}
