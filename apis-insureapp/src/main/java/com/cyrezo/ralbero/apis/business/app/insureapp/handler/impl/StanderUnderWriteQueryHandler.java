/*
 * Returns the underwriting result for a policy, combining the core insurance API's answer with the
 * locally stored channel order. dataCompletion attaches a standard request head and rejects a
 * blank policy number. execute finds the order by policy_no and copies its proposal number into
 * the request, because the core query needs it. After the core underWriteQuery call, it overwrites
 * the dates, premium and agency reference in the reply with the order's values and maps the
 * returned underwrite flag to a policy status.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.UnderWriteQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.UnderWriteQueryResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiCorrectOrderService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * @description:标准化处理核保查询
 */
public class StanderUnderWriteQueryHandler implements BusinessHandler {

    private Logger log = LoggerFactory.getLogger(StanderUnderWriteQueryHandler.class);

    @Autowired
    CoreInsureApi coreInsureApi;

    @Autowired
    ApisBusiChannelOrderService apisBusiChannelOrderService;

    @Autowired
    ApisBusiCorrectOrderService apisBusiCorrectOrderService;


    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // The head is set before validation, so it is present even on a request that is rejected.
        request.getUnderWriteQueryRequest().setRequestHead(RequestHeadDTO.initRequestHead());
        /**
         *  必填字段校验
         *   policyNo
         */
        String policyNo = request.getUnderWriteQueryRequest().getRequestBody().getPolicyNo();
        if (StringUtils.isBlank(policyNo)) {
            throw ApisDataCompletionException.builder()
                    .errorCode(ErrorNullValueCodeEnum.ERR_N90003.getKey())
                    .message(ErrorNullValueCodeEnum.ERR_N90003.getValue())
                    .build();
        }
        return request;
    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {

        QueryWrapper<ApisBusiChannelOrder> queryWrapper = new QueryWrapper<>();
        String policyNo = request.getUnderWriteQueryRequest().getRequestBody().getPolicyNo();
        String payType = "";
        queryWrapper.eq("policy_no", policyNo);
        // MyBatis-Plus's single-argument getOne throws if more than one row matches, so each
        // policy number must map to at most one order. A missing order fails with ERR_C10113.
        ApisBusiChannelOrder order = apisBusiChannelOrderService.getOne(queryWrapper);
        if (order == null) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10113.getValue(), ChannelErrorCodeEnum.ERR_C10113.getKey());
        }
        // The core query is keyed by the proposal number from the local order, so it must be set
        // before the call below.
        request.getUnderWriteQueryRequest().getRequestBody().setProposalNo(order.getProposalNo());
        UnderWriteQueryResponse underWriteQueryResponse = coreInsureApi
                .underWriteQuery(request.getUnderWriteQueryRequest());
        UnderWriteQueryResponseDTO underWriteQueryResponseDTO = underWriteQueryResponse.getResponseBody();
        // These values from the local order replace whatever the core reply held in the same
        // fields.
        underWriteQueryResponseDTO.setExpireDate(order.getEndDate());
        underWriteQueryResponseDTO.setEffectiveDate(order.getStartDate());
        underWriteQueryResponseDTO.setTotalPremium(order.getPremium());
        underWriteQueryResponseDTO.setAgencyPolicyRef(order.getOrderNo());
        payType = order.getPayType();

        String underWriteFlag = underWriteQueryResponse.getResponseBody().getUnderwriteFlag();
        // Flag "1" or "3" maps to status "70" when the order's pay type is "0", and to "60"
        // otherwise. Flag "4" maps to "14", "2" to "12" and "5" to "15". Any other flag, including
        // null, leaves the status as the core returned it. For example, flag "3" with pay type "1"
        // gives "60".
        if ("1".equals(underWriteFlag)
                || "3".equals(underWriteFlag)) {
            if ("0".equals(payType)) {
                // 线下支付 70
                underWriteQueryResponseDTO.setPolicyStatus("70");
            } else {
                // 待支付 60
                underWriteQueryResponseDTO.setPolicyStatus("60");
            }
        }
        else if ("4".equals(underWriteFlag)) {
            underWriteQueryResponseDTO.setPolicyStatus("14");
        }
        else if ("2".equals(underWriteFlag)) {
            underWriteQueryResponseDTO.setPolicyStatus("12");
        }
        else if ("5".equals(underWriteFlag)) {
            underWriteQueryResponseDTO.setPolicyStatus("15");
        }
        // The reply carries the request's header back unchanged, alongside the adjusted core
        // reply.
        return StanderResponse.builder().underWriteQueryResponse(underWriteQueryResponse)
                .header(request.getHeader()).build();
    }
}
