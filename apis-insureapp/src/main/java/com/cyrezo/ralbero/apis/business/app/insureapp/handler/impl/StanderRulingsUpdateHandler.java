/*
 * Checks a ruling-result update, confirms through a nested policyDetail business call that its
 * policy can be found and has an acceptable status, then forwards the update to the core insurance
 * API. dataCompletion rejects a missing ruling request, attaches a standard head and checks three
 * required body fields. It must do this before verifyPolicy, which reads the policy number that
 * verifyNull has just checked. verifyPolicy replaces the header and adds a policy detail request
 * to the same StanderRequest before calling the business service. execute passes the whole request
 * to rulingsUpdate, and beforeReturn rejects an empty reply or any code other than "200".
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderHeader;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.BaseResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.RulingResultRequest;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class StanderRulingsUpdateHandler implements BusinessHandler {
    private static final Logger log = LoggerFactory.getLogger(StanderRulingsUpdateHandler.class);

    @Autowired
    CoreInsureApi coreInsureApi;

    @Autowired
    ApisBusiChannelOrderService apisBusiChannelOrderService;

    @Autowired
    ApisBusinessService apisBusinessService;

    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // Hutool's isEmpty is true for null, so a request without a ruling part fails here with
        // ERR_N00001 and is never dereferenced.
        if(ObjectUtil.isEmpty(request.getRulingResultRequest())){
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N00001.getValue(),ErrorNullValueCodeEnum.ERR_N00001.getKey());
        }
        request.getRulingResultRequest().setHead(RequestHeadDTO.initRequestHead());
        verifyNull(request.getRulingResultRequest());
        verifyPolicy(request);
        return request;
    }

    private void verifyNull(RulingResultRequest rulingResultRequest) throws ApisBusinessException{
        // StrUtil.isEmpty fails only on null or "", so a whitespace-only value passes this check
        // and the next one.
        if(StrUtil.isEmpty(rulingResultRequest.getBody().getRulingResultDto().getBdh())){
            throw new ApisBusinessException(
                    ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "保单号"),
                    ChannelErrorCodeEnum.ERR_C10008.getKey());
        }

        if(StrUtil.isEmpty(rulingResultRequest.getBody().getRulingResultDto().getCdjg())){
            throw new ApisBusinessException(
                    ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "裁定结果"),
                    ChannelErrorCodeEnum.ERR_C10008.getKey());
        }

        // This field is checked with ObjectUtil.isEmpty rather than StrUtil, so a null value fails
        // whatever its type.
        if(ObjectUtil.isEmpty(rulingResultRequest.getBody().getRulingResultDto().getCdsj())){
            throw new ApisBusinessException(
                    ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "裁定时间"),
                    ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
    }

    /**
     * 方法描述: 保单合法性校验
     * @param: [request]
     * @return: void
     *
     */
    private void verifyPolicy(StanderRequest request) throws ApisBusinessException {
        // The incoming header is replaced with a fixed user code and the "policyDetail" business
        // type so that the nested call runs as that business. Nothing shown restores the caller's
        // header, so execute receives this one.
        StanderHeader header = StanderHeader.builder().userCode("DEYU").bussinessType("policyDetail").build();
        request.setHeader(header);
        String policyNo = request.getRulingResultRequest().getBody().getRulingResultDto().getBdh();
        PolicyDetailServiceRequest policyDetailServiceRequest = PolicyDetailServiceRequest.builder().build();
        policyDetailServiceRequest.setRequestHead(RequestHeadDTO.initRequestHead());
        // The policy detail body carries the policy number from the ruling plus the fixed
        // business-nature and operate-code values set below.
        PolicyDetailRequestDTO requestBody = PolicyDetailRequestDTO.builder().build();
        requestBody.setPolicyNo(policyNo);
        requestBody.setBusinessNature2("all");
        requestBody.setOperateCode("DEYU");
        policyDetailServiceRequest.setRequestBody(requestBody);
        request.setPolicyDetailServiceRequest(policyDetailServiceRequest);
        // The same request object is dispatched to the "policyDetail" handler. By now it carries
        // both the ruling body and the policy detail request.
        StanderResponse policyDetail = apisBusinessService.execute("policyDetail", request);
        // The check passes only when the reply is present and its head status is 1. A null reply
        // or any other status throws ERR_C10695.
        if(ObjectUtil.isNotEmpty(policyDetail) && 1 == policyDetail.getPolicyDetailResponse().getResponseHead().getStatus()){
            // If the reply body has no policy, validation passes without any status check.
            if(ObjectUtil.isNotEmpty(policyDetail.getPolicyDetailResponse().getResponseBody().getPolicy())){
                String policyStatus = policyDetail.getPolicyDetailResponse().getResponseBody().getPolicy().getMain().getPolicyStatus();
                // Policy status "2" throws ERR_C10127 and "3" throws ERR_C10025. Any other value,
                // including null, passes, because the constants are compared first.
                if("2".equals(policyStatus)){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10127.getValue(),ChannelErrorCodeEnum.ERR_C10127.getKey());
                }else if("3".equals(policyStatus)){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10025.getValue(),ChannelErrorCodeEnum.ERR_C10025.getKey());
                }
            }
        }else {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10695.getValue(),ChannelErrorCodeEnum.ERR_C10695.getKey());
        }
    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        // The full StanderRequest is handed to the core API, not only its ruling part.
        BaseResponse response = coreInsureApi.rulingsUpdate(request);
        return StanderResponse.builder().litigationResponse(response).build();
    }

    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) throws ApisBusinessException {
        if(ObjectUtil.isEmpty(response) || ObjectUtil.isEmpty(response.getLitigationResponse())){
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N00002.getValue(),ErrorNullValueCodeEnum.ERR_N00002.getKey());
        }
        // Only code "200" counts as success. Otherwise the core's message and code become the
        // exception's message and key.
        if(!"200".equals(response.getLitigationResponse().getCode())){
            throw new ApisBusinessException(response.getLitigationResponse().getMsg(),response.getLitigationResponse().getCode());
        }
        return response;
    }
}
