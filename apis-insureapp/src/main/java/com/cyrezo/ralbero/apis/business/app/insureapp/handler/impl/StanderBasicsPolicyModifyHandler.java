/*
 * Validates a request to modify a policy's basic insured details, forwards it to the core
 * insurance API, and after a successful reply pushes the updated policy to the agent channel.
 * dataCompletion rejects a missing sub-request, stamps a new request head and runs requestCheck;
 * execute only delegates. beforeReturn checks the reply's structure and app code before the push,
 * so a malformed or failed reply throws and nothing is pushed. beforeReturn also reads the policy
 * number from the request body that requestCheck required.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.insureapp.utils.BaseApisParamUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.PushToAgentUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.BasicsPolicyModifyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.BasicsPolicyModifyRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationUwResultMsgDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.BasicsPolicyModifyResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 基础保单信息修改
 */
public class StanderBasicsPolicyModifyHandler implements BusinessHandler {

    private static final Logger log = LoggerFactory.getLogger(StanderBasicsPolicyModifyHandler.class);

    @Autowired
    CoreInsureApi coreInsureApi;

    @Autowired
    PushToAgentUtil pushToAgentUtil;

    private static String BUSS_TYPE_E = "E";
    /**
     * App code the core reply must carry for beforeReturn to treat the modification as successful.
     */
    private static final String SUCCESS_FLAG = "00";

    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // Checked before the head is set, since setRequestHead on a missing sub-request would
        // throw a NullPointerException instead of the ERR_N00001 error.
        if (ObjectUtil.isEmpty(request.getBasicsPolicyModifyRequest())) {
            throw ApisDataCompletionException.builder().errorCode(ErrorNullValueCodeEnum.ERR_N00001.getKey())
                    .message(ErrorNullValueCodeEnum.ERR_N00001.getValue()).build();
        }
        request.getBasicsPolicyModifyRequest().setRequestHead(RequestHeadDTO.initRequestHead());
        requestCheck(request);
        return request;
    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        // The core call's response is returned as is; all success and failure handling happens in
        // beforeReturn.
        return coreInsureApi.basicsPolicyModify(request);
    }

    /**
     * Checks run from the outside in: head and body presence first, then body fields, then each
     * insured entry. The later getRequestBody and getBasicsPolicy calls therefore only run after
     * their objects were checked, and every failure reports ERR_N50001.
     */
    private void requestCheck(StanderRequest request) throws ApisBusinessException {
        HashMap<String, String> requestFields = new HashMap<>(16);
        requestFields.put("requestHead", "请求头");
        requestFields.put("requestBody", "请求体");
        BasicsPolicyModifyRequest basicsPolicyModifyRequest = request.getBasicsPolicyModifyRequest();
        // 校验请求头
        BaseApisParamUtil.checkFieldThrowExp(basicsPolicyModifyRequest, requestFields, ErrorNullValueCodeEnum.ERR_N50001);
        // 校验请求体
        HashMap<String, String> bodyFields = new HashMap<>(16);
        bodyFields.put("policyNo", "保单号");
        bodyFields.put("basicsPolicy", "基础保单信息");
        BaseApisParamUtil.checkFieldThrowExp(basicsPolicyModifyRequest.getRequestBody(), bodyFields, ErrorNullValueCodeEnum.ERR_N50001);
        // 校验被保人信息
        List<BasicsPolicyModifyDTO> policyModifyDTOList = request.getBasicsPolicyModifyRequest().getRequestBody().getBasicsPolicy();
        HashMap<String, String> insuredFields = new HashMap<>(16);
        insuredFields.put("serialNo", "被保险人序号");
        insuredFields.put("insuredName", "被保人名称");
        insuredFields.put("identifyType", "被保人证件类型");
        insuredFields.put("identifyNumber", "被保人证件号码");
        // Every insured entry is checked against the same four fields; a null or empty list is
        // already rejected above.
        for (BasicsPolicyModifyDTO basicsPolicyModifyDTO : policyModifyDTOList) {
            BaseApisParamUtil.checkFieldThrowExp(basicsPolicyModifyDTO, insuredFields, ErrorNullValueCodeEnum.ERR_N50001);
        }
    }

    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) throws ApisBusinessException {
        // Any missing layer of the reply, including an absent body on an otherwise successful
        // call, is reported as ERR_N00002.
        if (response == null || response.getBasicsPolicyModifyResponse() == null ||
                response.getBasicsPolicyModifyResponse().getResponseBody() == null || response.getBasicsPolicyModifyResponse().getResponseHead() == null) {
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N00002.getValue(), ErrorNullValueCodeEnum.ERR_N00002.getKey());
        }
        ResponseHeadDTO responseHeadDTO = response.getBasicsPolicyModifyResponse().getResponseHead();
        if (!SUCCESS_FLAG.equals(responseHeadDTO.getAppCode())) {
            // The core's own message is passed through under the channel code ERR_C10750; for
            // example, app code "01" throws with whatever message the core returned.
            throw new ApisBusinessException(responseHeadDTO.getAppMessage(), ChannelErrorCodeEnum.ERR_C10750.getKey());
        }
        //留学生医疗险推送最新保单信息
        BasicsPolicyModifyResponseDTO policyModifyResponseDTO =
                response.getBasicsPolicyModifyResponse().getResponseBody();
        //保单号
        String reqPolicyNo = request.getBasicsPolicyModifyRequest().getRequestBody().getPolicyNo();
        String respPolicyNo = policyModifyResponseDTO.getPolicyNo();
        // Prefers the policy number from the reply and falls back to the requested one when the
        // reply's is null or empty.
        String policyNo = ObjectUtil.isEmpty(respPolicyNo)?reqPolicyNo:respPolicyNo;
        log.warn("留学生医疗险被保人基础保单信息修改成功，推送最新保单信息给渠道，保单号：{}", policyNo);
        // The push message uses type "E" and endorse type "12"; it is sent only after the checks
        // above pass, and the response is then returned unchanged.
        LitigationUwResultMsgDTO msgDTO = LitigationUwResultMsgDTO.builder()
                .policyNo(policyNo).msgType(BUSS_TYPE_E).endorseType("12").build();
        pushToAgentUtil.pushPolicyDetailToAgent(msgDTO);
        return response;
    }
}
