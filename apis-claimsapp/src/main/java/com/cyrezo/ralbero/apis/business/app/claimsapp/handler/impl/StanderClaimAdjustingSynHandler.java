/*
 * Handles an adjusting-sync claim request in the stages of the BusinessHandler contract.
 * dataCompletion fills defaults into the request body in place and then checks required fields,
 * throwing ApisDataCompletionException on the first gap. execute forwards the same request to the
 * core claims API and turns a failed response head into ApisBusinessException. beforeReturn hands
 * the response back unchanged.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.handler.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.claimsapp.consts.ErrorCode;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.adjustingSyn.AdjustingSynRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.adjustingSyn.DlossPropFee;
import com.cyrezo.ralbero.apis.commons.model.api.claim.adjustingSyn.LossPersonFeeInfo;
import com.cyrezo.ralbero.apis.commons.model.api.claim.adjustingSyn.LossPersonInfo;
import com.cyrezo.ralbero.apis.commons.model.api.claim.adjustingSyn.LossPropInfo;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.PayPersonInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRequestRegistService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.coreapi.claims.CoreClaimsApi;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * <p>
 * 理算信息同步接口
 * </p>
 *
 */
@Service
public class StanderClaimAdjustingSynHandler implements BusinessHandler {
    /**
     * Static so the static isAllFieldNull can log reflection errors; execute also uses it to log
     * call timing.
     */
    private static Logger log = LoggerFactory.getLogger(StanderClaimAdjustingSynHandler.class);
    @Autowired
    CoreClaimsApi coreClaimsApi;

    @Autowired
    ApisBusiRequestRegistService apisBusiRequestRegistService;

    /**
     * Fields that must be non-null on every payee. A failure names the first null one in the
     * class's declared field order, not in this array's order.
     */
    private static final String[] PAY_PERSON_INFO_NAMES = new String[] {"certifyType", "certifyNo",
            "payObjectKind", "payeeName", "bankCode",
            "accountNo"};


    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisDataCompletionException {
        // Takes the service request and its body as present, with no null check; the body is
        // changed in place and the same request object is returned.
        AdjustingSynRequestDTO adjustingSynRequestDTO = request.getAdjustingSynServiceRequest().getBody();
        // Defaults are filled first so that validation sees the completed body.
        defaultDataValue(adjustingSynRequestDTO);
        verifyNotNull(request);
        return request;
    }

    /**
     * 默认值填充
     *
     * @param adjustingSynRequestDTO
     */
    private void defaultDataValue(AdjustingSynRequestDTO adjustingSynRequestDTO) throws ApisDataCompletionException {
        // ObjectUtil.isEmpty treats both null and an empty string as missing, so "" also becomes
        // "RMB".
        if (ObjectUtil.isEmpty(adjustingSynRequestDTO.getCurrency())) {
            adjustingSynRequestDTO.setCurrency("RMB");
        }
        // Every payee without a nation flag gets "1"; a missing list or a null payee is left for
        // verifyNotNull.
        if (ObjectUtil.isNotEmpty(adjustingSynRequestDTO.getPayPersonInfoList())) {
            for (PayPersonInfoDTO payPersonInfoDTO : adjustingSynRequestDTO.getPayPersonInfoList()) {
                if (ObjectUtil.isNotEmpty(payPersonInfoDTO) && StringUtils.isEmpty(payPersonInfoDTO.getNationFlag())) {
                    payPersonInfoDTO.setNationFlag("1");
                }
            }
        }
        // Null property entries and null fee entries are skipped; on each fee entry, only missing
        // fields are replaced and present values are kept.
        if (ObjectUtil.isNotEmpty(adjustingSynRequestDTO.getLossPropInfoList())) {
            for (LossPropInfo dto : adjustingSynRequestDTO.getLossPropInfoList()) {
                if (ObjectUtil.isNotEmpty(dto) && ObjectUtil.isNotEmpty(dto.getDlossPropFeeVoList())) {
                    for (DlossPropFee vo : dto.getDlossPropFeeVoList()) {
                        if (ObjectUtil.isNotEmpty(vo)) {
                            vo.setLossItemName(ObjectUtil.isEmpty(vo.getLossItemName()) ? "物损" : vo.getLossItemName());
                            vo.setCurrencyL(ObjectUtil.isEmpty(vo.getCurrencyL()) ? "RMB" : vo.getCurrencyL());
                            // Claimed and verified quantities both default to 1.
                            vo.setLossQuantity(ObjectUtil.isEmpty(vo.getLossQuantity()) ? new BigDecimal(1) : vo.getLossQuantity());
                            // The verified unit price falls back to unitPrice, so it stays null
                            // when unitPrice is also missing.
                            vo.setVeriUnitPrice(ObjectUtil.isEmpty(vo.getVeriUnitPrice()) ? vo.getUnitPrice() : vo.getVeriUnitPrice());
                            vo.setVeriLossQuantity(ObjectUtil.isEmpty(vo.getVeriLossQuantity()) ? new BigDecimal(1) : vo.getVeriLossQuantity());
                            vo.setUnitCode(ObjectUtil.isEmpty(vo.getUnitCode()) ? "02" : vo.getUnitCode());
                            //折旧率 默认值 0；残值率  默认值 100；回收价格  默认值 0
                            vo.setDepreRate(ObjectUtil.isEmpty(vo.getDepreRate()) ? new BigDecimal(0) : vo.getDepreRate());
                            vo.setLossLevel(ObjectUtil.isEmpty(vo.getLossLevel()) ? new BigDecimal(100) : vo.getLossLevel());
                            vo.setRecyclePrice(ObjectUtil.isEmpty(vo.getRecyclePrice()) ? new BigDecimal(0) : vo.getRecyclePrice());
                        }
                    }
                }
            }
        }


        if (ObjectUtil.isNotEmpty(adjustingSynRequestDTO.getLossPersonInfoList())) {
            for (LossPersonInfo dto : adjustingSynRequestDTO.getLossPersonInfoList()) {
                if (ObjectUtil.isNotEmpty(dto)) {
                    // Missing injured-person identity is filled with fixed placeholder name,
                    // certificate type and certificate code values.
                    dto.setPersonName(ObjectUtil.isEmpty(dto.getPersonName()) ? "XXX" : dto.getPersonName());
                    dto.setCertiType(ObjectUtil.isEmpty(dto.getCertiType()) ? "03" : dto.getCertiType());
                    dto.setCertiCode(ObjectUtil.isEmpty(dto.getCertiCode()) ? "999999999999999999" : dto.getCertiCode());

                    if (ObjectUtil.isNotEmpty(dto.getLossPersonFeeInfoList())) {
                        for (LossPersonFeeInfo vo : dto.getLossPersonFeeInfoList()) {
                            if (ObjectUtil.isNotEmpty(vo)) {
                                // Per-person fee entries get a default charge code, currency,
                                // deduction of 0 and remark, each only where missing.
                                vo.setChargeCode(ObjectUtil.isEmpty(vo.getChargeCode()) ? "03" : vo.getChargeCode());
                                vo.setCurrencyL(ObjectUtil.isEmpty(vo.getCurrencyL()) ? "RMB" : vo.getCurrencyL());
                                vo.setFeeOffLoss(ObjectUtil.isEmpty(vo.getFeeOffLoss()) ? new BigDecimal(0) : vo.getFeeOffLoss());
                                vo.setRemark(ObjectUtil.isEmpty(vo.getRemark()) ? "第三者费用" : vo.getRemark());
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * 非空判断
     *
     * @param request
     */
    private void verifyNotNull(StanderRequest request) throws ApisDataCompletionException {
        AdjustingSynRequestDTO dto = request.getAdjustingSynServiceRequest().getBody();

        // The report number is the only top-level field checked here.
        if (ObjectUtil.isEmpty(dto.getRegistNo())) {
            throw ApisDataCompletionException.builder()
                    .errorCode(ErrorCode.NOT_NULL.getCode())
                    .message("报案号" + ErrorCode.NOT_NULL.getMessage())
                    .build();
        }

        // A missing payee list is taken as an empty one.
        List<PayPersonInfoDTO> payPersonInfoDTOList = ObjectUtil.defaultIfNull(dto.getPayPersonInfoList(), new ArrayList<>());
        // Payees are checked in list order, and the first failing payee ends the loop with an
        // exception.
        for (PayPersonInfoDTO payPersonInfoDTO : payPersonInfoDTOList) {
            // A null payee makes getClass() throw inside isAllFieldNull, which yields "-1" and so
            // the C10006 error.
            String result = isAllFieldNull(payPersonInfoDTO, Arrays.asList(PAY_PERSON_INFO_NAMES));
            // "-1" signals a reflection failure, not a missing field.
            if ("-1".equals(result)) {
                throw ApisDataCompletionException.builder()
                        .errorCode(ChannelErrorCodeEnum.ERR_C10006.getKey())
                        .message(ChannelErrorCodeEnum.ERR_C10006.getValue())
                        .build();
            }
            // Any other non-"1" result is a field name, e.g. "certifyNo", which becomes the prefix
            // of the not-null message.
            if (!"1".equals(result)) {
                throw ApisDataCompletionException.builder()
                        .errorCode(ErrorCode.NOT_NULL.getCode())
                        .message(result + ErrorCode.NOT_NULL.getMessage())
                        .build();
            }
        }

    }

    /**
     * Returns "1" when no listed field is null, the name of the first listed field found null, or
     * "-1" on any exception. Only fields declared on the object's own class are read, so inherited
     * fields are never checked. Null fields outside the list are ignored, and empty strings count
     * as present.
     */
    public static String isAllFieldNull(Object o, List<String> fieldNameList) {
        try {
            Field[] fields = o.getClass().getDeclaredFields();
            for (Field field : fields) {
                // Needed to read private fields; without it field.get would throw and the method
                // would return "-1".
                field.setAccessible(true);
                Object object = field.get(o);
                if (object == null) {
                    if (fieldNameList.contains(field.getName())) {
                        return field.getName();
                    }
                }
            }
            return "1";
        } catch (Exception e) {
            log.error("反射转换错误：{}", e);
            return "-1";
        }
    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        // The timer covers only the core API call; intervalRestart reports the elapsed
        // milliseconds.
        TimeInterval timer = DateUtil.timer();
        StanderResponse standerResponse = coreClaimsApi.adjustingSyn(request);
        log.warn("理算信息同步接口，用时 :{}",timer.intervalRestart());
        // A null or empty response from the core is reported as an interaction error.
        if(ObjectUtil.isEmpty(standerResponse)){
            throw new ApisBusinessException(ErrorCode.INTERACTION_ERR0R.getMessage(), ErrorCode.INTERACTION_ERR0R.getCode());
        }
        // Only responseCode "0" is treated as failure; any other value, including null, passes
        // through. The response body and head are dereferenced without null checks.
        if(String.valueOf(0).equals(standerResponse.getAdjustingSynServiceResponse().getHead().getResponseCode())){
            if (StringUtils.isEmpty(standerResponse.getAdjustingSynServiceResponse().getHead().getErrorMessage())){
                // With no error message, the generic FAIL message is used, together with the
                // core's error code if present and otherwise the FAIL code.
                throw new ApisBusinessException(ErrorCode.FAIL.getMessage(),
                        !StringUtils.isEmpty(standerResponse.getAdjustingSynServiceResponse().getHead().getErrorCode())?
                                   standerResponse.getAdjustingSynServiceResponse().getHead().getErrorCode():ErrorCode.FAIL.getCode());
            }
           // With a message, the core's message and error code are passed through as they are.
           throw new ApisBusinessException(standerResponse.getAdjustingSynServiceResponse().getHead().getErrorMessage(),
                   standerResponse.getAdjustingSynServiceResponse().getHead().getErrorCode());

        }
        return standerResponse;
    }

    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) {
        // No post-processing: the core response is returned as is.
        return response;
    }

    private boolean checkResponseHeadSuccess(StanderResponse standerResponse) {
        // True only when the service response and its head exist and responseCode is "1"; any
        // missing part gives false rather than an exception.
        if (standerResponse.getAdjustingSynServiceResponse() != null && standerResponse.getAdjustingSynServiceResponse().getHead() != null && String.valueOf(1).equals(standerResponse.getAdjustingSynServiceResponse().getHead().getResponseCode())) {
            return true;
        } else {
            return false;
        }
    }
}
