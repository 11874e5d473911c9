/*
 * Validates an evaluation-save request, stamps it with a freshly built header, forwards it to the
 * core claims API and turns an empty or error-bearing reply into an ApisBusinessException.
 * dataCompletion does the checking and header setting on the shared StanderRequest, execute passes
 * that same request object on unchanged, and beforeReturn inspects the reply. Validation stops at
 * the first missing field, so a caller only ever sees one problem per attempt.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.handler.impl;

import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.evaluate.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.evaluate.request.EvaluateDetailDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.evaluate.request.EvaluateSaveRequest;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.claims.CoreClaimsApi;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@Slf4j
public class StanderEvaluateSaveHandler implements BusinessHandler{

    @Autowired
    CoreClaimsApi coreClaimsApi;

    @Autowired
    ApisBusinessService apisBusinessService;

    @Override
    public StanderRequest dataCompletion(StanderRequest request)throws ApisBusinessException{
        // This check must come first because verifyNull reads getBody() straight off the nested
        // request and would fail on a null one.
        if(ObjectUtil.isEmpty(request.getEvaluateSaveRequest())){
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N00001.getValue(),ErrorNullValueCodeEnum.ERR_N00001.getKey());
        }

        EvaluateSaveRequest evaluateSaveRequest = request.getEvaluateSaveRequest();
        verifyNull(evaluateSaveRequest);
        // Any head the caller sent is discarded and replaced. transID is a new random UUID on
        // every call and transTime is the current moment, while transType and reqParty are fixed
        // values, so two calls with identical bodies still carry different headers.
        evaluateSaveRequest.setHead(RequestHeadDTO.builder().transID(UUID.randomUUID().toString()).transType("AC020").transTime(new Date()).reqParty("apis").build());
        return request;
    }

    /**
     * Required-field checks run in this order, and the first missing field throws with ERR_C10008
     * and a message naming that field. Null and empty strings both count as missing. A missing body
     * counts as a missing report number.
     */
    private void verifyNull(EvaluateSaveRequest evaluateSaveRequest )throws ApisBusinessException{
        // The short-circuit || stops getRegistNo() being called on an empty body. Passing this
        // check guarantees a body for every later getBody() call.
        if (ObjectUtil.isEmpty(evaluateSaveRequest.getBody()) || StringUtils.isEmpty(evaluateSaveRequest.getBody().getRegistNo())) {
            throw new ApisBusinessException("报案号是必传项", ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if (StringUtils.isEmpty(evaluateSaveRequest.getBody().getClaimNo())) {
            throw new ApisBusinessException("立案号是必传项", ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if (StringUtils.isEmpty(evaluateSaveRequest.getBody().getPolicyNo())) {
            throw new ApisBusinessException("保单号是必传项", ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if (StringUtils.isEmpty(evaluateSaveRequest.getBody().getTemplateCode())) {
            throw new ApisBusinessException("模板代码是必传项", ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if (StringUtils.isEmpty(evaluateSaveRequest.getBody().getTemplateName())) {
            throw new ApisBusinessException("模板名称是必传项", ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        // ObjectUtil.isEmpty is used rather than StringUtils, so the score is tested for null
        // whatever its type, and also for emptiness if it is a string, collection or array.
        if (ObjectUtil.isEmpty(evaluateSaveRequest.getBody().getBeEvaluateScore())) {
            throw new ApisBusinessException("综合评分是必传项", ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if (StringUtils.isEmpty(evaluateSaveRequest.getBody().getEvaluateChannel())) {
            throw new ApisBusinessException("评价渠道是必传项", ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if (ObjectUtil.isEmpty(evaluateSaveRequest.getBody().getEvaluateDate())) {
            throw new ApisBusinessException("评价时间是必传项", ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        // An empty list is rejected as well as a null one, so the loop below always sees at least
        // one detail.
        if (ObjectUtil.isEmpty(evaluateSaveRequest.getBody().getEvaluateDetailList())) {
            throw new ApisBusinessException("评价详情是必传项", ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        List<EvaluateDetailDTO> evaluateDetailDTOList = evaluateSaveRequest.getBody().getEvaluateDetailList();
        // Details are checked in list order and the first incomplete one throws. The message names
        // the missing field but not which entry lacked it.
        for (EvaluateDetailDTO detailDTO : evaluateDetailDTOList){
            if (ObjectUtil.isEmpty(detailDTO.getEvaluateTemplateDetailId())) {
                throw new ApisBusinessException("评价问题内容编码是必传项", ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if (StringUtils.isEmpty(detailDTO.getSerialNo())) {
                throw new ApisBusinessException("评价问题序号是必传项", ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if (StringUtils.isEmpty(detailDTO.getEvaluateContent())) {
                throw new ApisBusinessException("评价问题内容是必传项", ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if (ObjectUtil.isEmpty(detailDTO.getBeEvaluateScore())) {
                throw new ApisBusinessException("评价分数是必传项", ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
        }
    }

    @Override
    public StanderResponse execute(StanderRequest request) {
        // The whole StanderRequest is handed over, not just the nested evaluate-save request whose
        // head was set above.
        return coreClaimsApi.evaluateSave(request);
    }

    @Override
    public  StanderResponse beforeReturn(StanderRequest request, StanderResponse response) throws ApisBusinessException {
        // A null or empty reply from the core call becomes ERR_C10006 instead of reaching the
        // response chain below.
        if(ObjectUtil.isEmpty(response)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10006.getValue(),ChannelErrorCodeEnum.ERR_C10006.getKey());
        }
        // Only a non-empty error message marks failure. Its message and code are rethrown as they
        // stand, and any other reply is returned unchanged.
        if(ObjectUtil.isNotEmpty(response.getEvaluateSaveResponse().getHead().getErrorMesage())){
            throw new ApisBusinessException(response.getEvaluateSaveResponse().getHead().getErrorMesage(),response.getEvaluateSaveResponse().getHead().getErrorCode());
        }

        return response;
    }
}
