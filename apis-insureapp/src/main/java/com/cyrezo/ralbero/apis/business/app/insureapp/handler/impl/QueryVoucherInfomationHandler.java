/*
 * Validates and fills a voucher query before the core call, then rewrites the voucher URLs in the
 * core's answer. In dataCompletion, the request needs at least one search criterion, and every
 * applicant entry must be complete. It then gets a fresh request head. execute only passes the
 * request to CoreInsureApi. beforeReturn rejects an answer that has no voucher part. Otherwise it
 * swaps each returned voucher URL for the value built by EPolicyDownServiceImpl from the voucher
 * number and the original URL, and hands the same response object back.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.insureapp.service.impl.EPolicyDownServiceImpl;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.BaseApisParamUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QueryVoucherServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QueryVoucherServiceRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.VoucherInformationDTO;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class QueryVoucherInfomationHandler implements BusinessHandler {

    @Autowired
    CoreInsureApi coreInsureApi;
    @Autowired
    private EPolicyDownServiceImpl ePolicyDownService;

    /**
     * Name of the request section that BaseApisParamUtil.verificationRequest checks for before any
     * field of it is read.
     */
    private static final String QUERY_VOUCHER_SERVICE_REQUEST = "queryVoucherServiceRequest";

    /**
     * 默认值填充
     *
     * @param request
     * @return StanderRequest
     */
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // 1:参数校验
        BaseApisParamUtil.verificationRequest(request, QUERY_VOUCHER_SERVICE_REQUEST);

        QueryVoucherServiceRequest qvRequest = request.getQueryVoucherServiceRequest();
        QueryVoucherServiceRequestDTO qvRequestBody = qvRequest.getRequestBody();
        // A search needs a voucher number, an applicant list, or both a start and an end date. For
        // example, a request that has only startDate, with no voucherNo and no applicants, fails
        // with ERR_C10655. A lone endDate fails the same way.
        if(ObjectUtil.isEmpty(qvRequestBody.getVoucherNo())){
            if(ObjectUtil.isEmpty(qvRequestBody.getApplicantInformation())){
                if(ObjectUtil.isEmpty(qvRequestBody.getStartDate()) || ObjectUtil.isEmpty(qvRequestBody.getEndDate())){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10655.getValue(),ChannelErrorCodeEnum.ERR_C10655.getKey());
                }
            }
        }
        // Every applicant entry must carry insuredName, identifyType and identifyNumber. The first
        // missing field stops the loop, and its name replaces the first "##" in the ERR_C10008
        // message.
        if(ObjectUtil.isNotEmpty(qvRequestBody.getApplicantInformation())){
            for (AppliClientDTO dto : qvRequestBody.getApplicantInformation()) {
                if(ObjectUtil.isEmpty(dto.getInsuredName())){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replaceFirst("##","insuredName"),ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                if(ObjectUtil.isEmpty(dto.getIdentifyType())){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replaceFirst("##","identifyType"),ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                if(ObjectUtil.isEmpty(dto.getIdentifyNumber())){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replaceFirst("##","identifyNumber"),ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
            }
        }

        // 设置 reqeustHead:
        request.getQueryVoucherServiceRequest().setRequestHead(RequestHeadDTO.initRequestHead());
        return request;
    }

    /**
     * 核心调用
     *
     * @param request
     * @return StanderResponse
     */
    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        // No extra logic here; the completed request goes to the core API as it is.
        return coreInsureApi.queryVoucherInformation(request);
    }

    /**
     * 核心返回
     *
     * @param request
     * @param response
     * @return StanderResponse
     */
    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) throws ApisBusinessException {
        // A null response, or one without a voucher section, ends in ERR_N00002. An empty body or
        // an empty voucher list passes through unchanged.
        if (response != null && response.getQueryVoucherServiceResponse() != null) {
            if(ObjectUtil.isNotEmpty(response.getQueryVoucherServiceResponse().getResponseBody())){
                // 凭证url加密跳转
                List<VoucherInformationDTO> voucherInformationDTOList = response.getQueryVoucherServiceResponse().getResponseBody().getVoucherInformation();
                if(ObjectUtil.isNotEmpty(voucherInformationDTOList)){
                    for (VoucherInformationDTO voucherInformationDTO : voucherInformationDTOList) {
                        // Each URL is replaced in place. The voucher number is passed in with it,
                        // so the result depends on both values.
                        voucherInformationDTO.setVoucherUrl(ePolicyDownService.aesEncryptVoucherUrl(voucherInformationDTO.getVoucherNo(), voucherInformationDTO.getVoucherUrl()));
                    }
                }
            }
            return response;
        }
        throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N00002.getValue(), ErrorNullValueCodeEnum.ERR_N00002.getKey());
    }
}
