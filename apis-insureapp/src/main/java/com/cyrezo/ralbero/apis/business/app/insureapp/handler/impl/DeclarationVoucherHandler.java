/*
 * Validates an electronic claim-report voucher request, fills in product details for each good
 * from ration records, sends it to the core insurance API and encrypts the voucher URL in the
 * reply. dataCompletion checks header fields, then body fields, then every goodsCode, looks up
 * each comma-separated policy number, resets the request head and enriches the goods in place,
 * returning the same request object. execute forwards that completed request unchanged, and
 * beforeReturn works on the response it produced, rejecting a missing voucher response and
 * rewriting voucherUrl. Apart from its injected services and one constant, the handler holds no
 * fields.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.insureapp.service.impl.EPolicyDownServiceImpl;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.BaseApisParamUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.DeclarationVoucherRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.DeclarationVoucherRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.GoodDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationMainService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 保单电子报案凭证
 */
public class DeclarationVoucherHandler implements BusinessHandler {

    /**
     * Core insurance client; execute is its only user here.
     */
    @Autowired
    CoreInsureApi coreInsureApi;

    /**
     * Looks up ration rows by code, and these rows supply the product and goods fields written
     * onto each good.
     */
    @Autowired
    private ApisPfpRationMainService apisPfpRationMainService;

    /**
     * Performs the policy lookup for each number listed in policyNo.
     */
    @Autowired
    private DataCompletionUtil dataCompletionUtil;

    /**
     * Used only in beforeReturn, to turn the raw voucher URL into its encrypted form.
     */
    @Autowired
    private EPolicyDownServiceImpl ePolicyDownService;

    /**
     * Passed to BaseApisParamUtil.verificationRequest as the first step of dataCompletion.
     */
    private static final String DECLARATION_VOUCHER_REQUEST = "declarationVoucherRequest";

    /**
     * Fails with ERR_C10008 when the first required field is missing and with ERR_C10656 for
     * unknown goods codes; otherwise it modifies the request in place and returns that same
     * object.
     */
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // Runs the shared request check before any field of the request is read here.
        BaseApisParamUtil.verificationRequest(request, DECLARATION_VOUCHER_REQUEST);
        // Header fields are checked before body fields, and the first missing one names itself by
        // replacing the first "##" in the message.
        if (ObjectUtil.isEmpty(request.getHeader())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replaceFirst("##", "header"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if (ObjectUtil.isEmpty(request.getHeader().getChannelCode())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replaceFirst("##", "channelCode"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if (ObjectUtil.isEmpty(request.getHeader().getUserCode())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replaceFirst("##", "userCode"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if (ObjectUtil.isEmpty(request.getHeader().getBusinessKey())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replaceFirst("##", "businessKey"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }

        DeclarationVoucherRequest dvRequest = request.getDeclarationVoucherRequest();
        DeclarationVoucherRequestDTO dvRequestBody = dvRequest.getRequestBody();
        // policyNo may carry several policy numbers joined by commas; it only has to be non-empty
        // here.
        if (ObjectUtil.isEmpty(dvRequestBody.getPolicyNo())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replaceFirst("##", "policyNo"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        // A null or empty goodsList is rejected, so the code lookup below always gets at least one
        // code.
        if (ObjectUtil.isEmpty(dvRequestBody.getGoodsList())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replaceFirst("##", "goodsList"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if (ObjectUtil.isEmpty(dvRequestBody.getApplicantInformation())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replaceFirst("##", "applicantInformation"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if (ObjectUtil.isEmpty(dvRequestBody.getVoucherInformation())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replaceFirst("##", "voucherInformation"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }

        //goodsList列表中所有商品非空校验
        for (GoodDTO goodDTO : dvRequestBody.getGoodsList()) {
            // Every good needs a goodsCode before any policy lookup is made; this also keeps the
            // equals call in the matching loop from running on a null code.
            if (ObjectUtil.isEmpty(goodDTO.getGoodsCode())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replaceFirst("##", "goodsCode"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
        }

        // 调用出单接口获取保单信息
        // policyNo 字段以逗号分割
        String[] policyNos = dvRequestBody.getPolicyNo().split(",");
        // Guards inputs such as ",", which split turns into an empty array, so no lookup runs;
        // "P1,P2" gives two lookups, one for P1 and one for P2.
        if (ObjectUtil.isNotEmpty(policyNos)) {
            for (String policyNo : policyNos) {
                // Runs once per policy number and passes false each time; its return value is not
                // kept here.
                dataCompletionUtil.getPolicyDetailWithoutInsureds(request, policyNo, false);
            }
        }
        // The head is replaced only after the policy lookups have run.
        request.getDeclarationVoucherRequest().setRequestHead(RequestHeadDTO.initRequestHead());

        // Codes keep the order of goodsList, and any repeated codes are passed on as they are.
        List<String> rationCodes = dvRequestBody.getGoodsList().stream().map(GoodDTO::getGoodsCode).collect(Collectors.toList());
        // One lookup covers all codes; the result may hold fewer rows than codes, so each good is
        // matched on its own below.
        List<ApisPfpRationMain> apisPfpRationMainList = apisPfpRationMainService.findRationInfoByRationCodes(rationCodes);
        // If no code matches at all, the message lists every requested code, e.g. "[A, B]".
        if (ObjectUtil.isEmpty(apisPfpRationMainList)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10656.getValue().replaceFirst("##", Arrays.toString(rationCodes.toArray())), ChannelErrorCodeEnum.ERR_C10656.getKey());
        }

        // Gathers unmatched codes as "code,"; an empty string means every good found a row.
        String errorPlanCodes = "";
        // Every good is examined before any error is raised, so one message lists all unmatched
        // goods; a matched good takes its fields from the first row with the same ration code.
        for (GoodDTO goodDTO : dvRequestBody.getGoodsList()) {
            // Exact, case-sensitive match. For goods A and B with rows only for A, A is enriched,
            // errorPlanCodes becomes "B,", and the request later fails with "[B]".
            List<ApisPfpRationMain> apisPfpRationMains = apisPfpRationMainList.stream().filter(e -> goodDTO.getGoodsCode().equals(e.getRationCode())).collect(Collectors.toList());
            if (ObjectUtil.isEmpty(apisPfpRationMains)) {
                // The goodsCode sent by the caller is what gets collected for an unmatched good.
                errorPlanCodes += goodDTO.getGoodsCode() + ",";
                continue;
            }
            //用查询到的商品信息补全产品、商品字段,planType 向核心提交时必传
            goodDTO.setPlanCode(apisPfpRationMains.get(0).getProductCode());
            goodDTO.setPlanName(apisPfpRationMains.get(0).getProductName());
            goodDTO.setPlanType(apisPfpRationMains.get(0).getRationType());
            goodDTO.setGoodsCode(apisPfpRationMains.get(0).getRationCode());
            goodDTO.setGoodsName(apisPfpRationMains.get(0).getRationName());
        }

        // Raised only after the loop, so goods that did match have already been changed in the
        // request when this error is thrown.
        if (ObjectUtil.isNotEmpty(errorPlanCodes)) {
            // Drops the trailing comma and wraps the rest, e.g. "X,Y," becomes "[X,Y]".
            errorPlanCodes = "[" + errorPlanCodes.substring(0, errorPlanCodes.length() - 1) + "]";
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10656.getValue().replaceFirst("##", errorPlanCodes), ChannelErrorCodeEnum.ERR_C10656.getKey());
        }
        return request;
    }

    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        // Sends the completed request to the core API, and its response goes back unchecked;
        // validation happens in beforeReturn.
        return coreInsureApi.declarationVoucher(request);
    }

    /**
     * Returns the same response object that was passed in, with the voucher URL replaced when the
     * body is present.
     */
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) throws ApisBusinessException {
        // A missing response or voucher response is raised as an error rather than passed through.
        if (response == null || response.getDeclarationVoucherResponse() == null) {
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N00002.getValue(), ErrorNullValueCodeEnum.ERR_N00002.getKey());
        }
        if (ObjectUtil.isNotEmpty(response.getDeclarationVoucherResponse().getResponseBody())) {
            // voucherUrl is replaced with the result of aesEncryptVoucherUrl for this voucherNo
            // and raw URL; nothing changes when the response body is empty.
            response.getDeclarationVoucherResponse().getResponseBody().setVoucherUrl(ePolicyDownService.aesEncryptVoucherUrl(response.getDeclarationVoucherResponse().getResponseBody().getVoucherNo(), response.getDeclarationVoucherResponse().getResponseBody().getVoucherUrl()));
        }
        return response;
    }


}
