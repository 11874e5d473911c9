/*
 * Issues an invoice for a litigation liability policy in two steps. dataCompletion first copies
 * the channel code from the caller's user info into the request header, then runs validateData.
 * validateData rejects the request in a fixed order: a missing body, a personal title asking for a
 * special invoice, a policy number not found among channel orders, a policy that is missing or not
 * valid, an existing invoice-notify task log for the policy, and finally bean validation. A
 * company title asking for a special invoice also gets a company validation group. Each failure
 * throws ApisBusinessException with its own error code, and execute then sends the invoice email
 * and builds the response.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.LitigationInvoiceUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.business.app.starter.utils.ValidatorsUtils;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationInvoiceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.commons.validate.insure.LitigationInvoiceCompanyCheck;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorBisCodeEnum;

import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * @description 高院诉责险保单开单接口
 */
public class StanderLitigationInvoiceHandler implements BusinessHandler {
    private static final Logger log = LoggerFactory.getLogger(StanderLitigationInvoiceHandler.class);

    @Autowired
    DataCompletionUtil dataCompletionUtil;
    @Autowired
    ValidatorsUtils validatorsUtils;
    @Autowired
    ApisBusiChannelOrderService apisBusiChannelOrderService;
    @Autowired
    ApisBusiTaskLogService apisBusiTaskLogService;
    @Autowired
    LitigationInvoiceUtil litigationInvoiceUtil;


    /**
     * 保单有效
     */
    private static String POLICY_VALID = "1";

    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        Map userInfo = dataCompletionUtil.getChannelUserInfo(request);
        // A present channel_code of any type becomes its string form by concatenating it with an
        // empty string; an absent one sets the header's channel code to null.
        request.getHeader().setChannelCode((userInfo.get("channel_code") != null) ? userInfo.get("channel_code") + "" : null);
        // Validation runs after the header update, and any failure propagates out of
        // dataCompletion, so execute is never reached.
        validateData(request);
        return request;
    }

    /**
     * 数据校验
     *  1，校验发票类型、投保人是否为个人类型，如果为个人，则不能开具专票(ERR_B120002)
     *  2，ChannelOrder 不存在入参保单 ERR_C10155
     *  3，保单失效状态(ERR_C10164)
     *  4，业务日志表（ERR_B120001）入参保单有开单提醒,不能再进行重复推送
     *  5，基础校验
     *  6，单位类型，开具发票类型为增值税专用发票，校验单位信息
     */
    private void validateData(StanderRequest standerRequest) throws ApisBusinessException {
        if (ObjectUtils.isEmpty(standerRequest) || ObjectUtils.isEmpty(standerRequest.getLitigationInvoiceRequest())
                || ObjectUtils.isEmpty(standerRequest.getLitigationInvoiceRequest().getRequestBody())) {
            // The ## placeholder in the message template is replaced with the name of the missing
            // part of the request.
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "传入消息"),
                    ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        LitigationInvoiceDTO dto = standerRequest.getLitigationInvoiceRequest().getRequestBody();
        // Title type 1 with invoice type 1 is the personal-title special-invoice case the doc
        // comment forbids; it is checked before any service lookup.
        if (("1".equals(dto.getTitleType()) && "1".equals(dto.getInvoiceType()))) {
            log.warn("高院诉责险开单接口：个人不支持开具专票！");
            throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B120002.getValue(),ErrorBisCodeEnum.ERR_B120002.getKey());
        }
        if (!apisBusiChannelOrderService.isExistOrder(dto.getPolicyNo())) {
            log.warn("高院诉责险开单接口：入参保单号不存在ChannelOrder中！");
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10155.getValue(),ChannelErrorCodeEnum.ERR_C10155.getKey());
        }
        PolicyDTO policyInfo = litigationInvoiceUtil.getPolicyDetail(standerRequest, dto.getPolicyNo());
        // A null policy, a null main record or a status other than POLICY_VALID all produce the
        // same invalid-policy error.
        if (ObjectUtils.isEmpty(policyInfo) || ObjectUtils.isEmpty(policyInfo.getMain())
                || !POLICY_VALID.equals(policyInfo.getMain().getPolicyStatus())
         ) {
            log.warn("高院诉责险开单接口：保单无效！");
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10164.getValue(),ChannelErrorCodeEnum.ERR_C10164.getKey());
        }
        // Any task log entry of the invoice-notify type for this policy number means an invoice
        // was already requested, so the repeated push is refused.
        if(CollectionUtils.isNotEmpty(apisBusiTaskLogService.getTaskInfo(ApisAutoTaskConstantsEnum.LITIGATION_INVOICE_NOTIFY.getValue(),dto.getPolicyNo()))){
            log.warn("高院诉责险开单接口：{}！",ErrorBisCodeEnum.ERR_B120001.getValue());
            throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B120001.getValue(),ErrorBisCodeEnum.ERR_B120001.getKey());
        }

        // Field-level bean validation runs only after the business checks, so those checks see the
        // policy number before it is validated.
        validatorsUtils.valid(dto);
        // Title type 2 with invoice type 1 is the company special-invoice case, which must also
        // pass the LitigationInvoiceCompanyCheck group on top of the default checks.
        if(("2".equals(dto.getTitleType()) && "1".equals(dto.getInvoiceType()))){
            validatorsUtils.valid(dto, LitigationInvoiceCompanyCheck.class);
        }
    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        // execute reads the request body without its own null checks and relies on validateData
        // having passed. The email is sent before the response is built, so an exception here
        // means no response is returned.
        litigationInvoiceUtil.sendInvoiceEmail(request.getLitigationInvoiceRequest().getRequestBody());
        return litigationInvoiceUtil.convertResponse(request);
    }






}
