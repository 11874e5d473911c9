/*
 * Handles a claim data-completion request in three stages. dataCompletion fills missing request
 * identifiers, checks required body fields and throws on the first recorded error, then normalises
 * collect and payee entries. execute swaps a claim transaction id for a stored registration number
 * when one exists, calls the core claim API, and rewrites its response into a fixed success or
 * failure shape. beforeReturn passes the response through unchanged. A restarting timer logs the
 * time taken by each step.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.handler.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.claimsapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response.PayPersonInfo;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ClaimCollectInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ClaimCollectguideInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ClaimDataCompletionRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ClaimDataCompletionResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRequestRegistService;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.claims.CoreClaimDataCompletionApi;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 赔案资料补全接口实现
 */
@Service
public class ClaimDataCompletionHandler implements BusinessHandler {
    /**
     * Step timings are logged at warn level and rule failures at error level.
     */
    private static Logger log = LoggerFactory.getLogger(ClaimDataCompletionHandler.class);
    /**
     * Client for the core claim system, called once per execute.
     */
    @Autowired
    CoreClaimDataCompletionApi coreClaimDataCompletionApi;
    /**
     * Resolves a claim transaction id to its stored registration number.
     */
    @Autowired
    ApisBusiRequestRegistService apisBusiRequestRegistService;

    /**
     * Mutates and returns the same request object, and throws ApisDataCompletionException when a
     * required-field check records an error.
     */
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisDataCompletionException {
        // intervalRestart returns the time since the last restart, so each later log line times
        // only the step just before it.
        TimeInterval timer = DateUtil.timer();
        String uuid= UUID.fastUUID().toString().replaceAll("-","");
        String businessKey=request.getHeader().getBusinessKey();
        String transID=request.getClaimDataCompletionServiceRequest().getHead().getTransID();
        // A blank business key gets a 32-character UUID with the dashes removed, while a blank
        // transID below gets the dashed 36-character form.
        request.getHeader().setBusinessKey(ObjectUtil.isNotEmpty(businessKey)?businessKey:uuid);
        request.getClaimDataCompletionServiceRequest().getHead().setTransID(ObjectUtil.isNotEmpty(transID)?transID: UUID.fastUUID().toString());
        // The transaction date is always overwritten with the current time, even when the caller
        // supplied one.
        request.getClaimDataCompletionServiceRequest().getHead().setTransDate(new Date());
        Map<Integer, Object> resultMap = new HashMap<>();
        DataCompletionUtil dataCompletionUtil = new DataCompletionUtil();
        //补交信息校验
        log.warn("资料补交前期准备，用时 :{}", timer.intervalRestart());
        // Names and error codes pair by position: ReportType with ERR_N60001, SuplementType with
        // ERR_N60002, Status with ERR_N60003, ExternalID with ERR_N60005.
        String[] dataArray = new String[]{"ReportType",
                "SuplementType",
                "Status",
                "ExternalID"};
        Object[] dataEnumArray = new Object[]{
                ErrorNullValueCodeEnum.ERR_N60001,
                ErrorNullValueCodeEnum.ERR_N60002,
                ErrorNullValueCodeEnum.ERR_N60003,
                ErrorNullValueCodeEnum.ERR_N60005};

        ClaimDataCompletionRequestDTO requestBody = request.getClaimDataCompletionServiceRequest().getBody();
        dataCompletionUtil.checkNotNull(requestBody, dataArray, dataEnumArray, resultMap);
        log.warn("资料补全接口补充必传字段校验，用时 :{}", timer.intervalRestart());
        // The supplement-specific check runs only when the base check recorded nothing, so the map
        // never mixes errors from both phases.
        if (resultMap.size() == 0) {
            String suplementType = request.getClaimDataCompletionServiceRequest().getBody().getSuplementType();
            String[] dataCompletionArray = new String[]{"RecoveryInfoList",
                    "CollectInfoList",
                    "ReturnTickteInfoList",
                    "AfrInfo",
                    "CompensateInfoList"};
            // Only the list matching the supplement type gets a real error code, and the other
            // slots get a plain Object. For example, type "02" pairs CollectInfoList with
            // ERR_N60007. Types outside "01" to "05", such as "06", get no enum at all.
            Object[] dataCompletionEnumArray = new Object[]{
                    "01".equals(suplementType) ? ErrorNullValueCodeEnum.ERR_N60006 : new Object(),
                    "02".equals(suplementType) ? ErrorNullValueCodeEnum.ERR_N60007 : new Object(),
                    "03".equals(suplementType) ? ErrorNullValueCodeEnum.ERR_N60008 : new Object(),
                    "04".equals(suplementType) ? ErrorNullValueCodeEnum.ERR_N60009 : new Object(),
                    "05".equals(suplementType) ? ErrorNullValueCodeEnum.ERR_N60010 : new Object()
            };
            dataCompletionUtil.checkNotNull(requestBody, dataCompletionArray, dataCompletionEnumArray, resultMap);
        }
        log.warn("补全信息校验，用时 :{}", timer.intervalRestart());
        if (resultMap.size() > 0) {
            ErrorNullValueCodeEnum errorNullValueCodeEnum = null;
            // The entry under key 1 is taken as the first error, and its key and value become the
            // exception's code and message.
            Object firstError = resultMap.get(1);
            if (firstError instanceof ErrorNullValueCodeEnum) {
                errorNullValueCodeEnum = (ErrorNullValueCodeEnum) firstError;
            }
            log.error("\n资料补全接口规则校验不通过：{}", errorNullValueCodeEnum.getValue());
            throw ApisDataCompletionException.builder().errorCode(errorNullValueCodeEnum.getKey()).message(errorNullValueCodeEnum.getValue()).build();
        }
        log.warn("校验信息捕获，用时 :{}", timer.intervalRestart());

        // For type "02", each collect entry with a package number has its guide list replaced by
        // one entry with code "99930" and name "其它", and its supplement response time set to now.
        // Entries without a package number are left untouched.
        if ("02".equals(request.getClaimDataCompletionServiceRequest().getBody().getSuplementType()) && request.getClaimDataCompletionServiceRequest().getBody().getCollectInfoList() != null) {
            for (int i = 0; i < request.getClaimDataCompletionServiceRequest().getBody().getCollectInfoList().size(); i++) {
                if (request.getClaimDataCompletionServiceRequest().getBody().getCollectInfoList().get(i).getPackageNo() != null) {
                    List<ClaimCollectguideInfoDTO> claimCollectguideInfoDTOList = new ArrayList<>();
                    ClaimCollectguideInfoDTO claimCollectguideInfoDTO = new ClaimCollectguideInfoDTO();
                    claimCollectguideInfoDTO.setDocCode("99930");
                    claimCollectguideInfoDTO.setDocName("其它");
                    claimCollectguideInfoDTOList.add(claimCollectguideInfoDTO);
                    request.getClaimDataCompletionServiceRequest().getBody().getCollectInfoList().get(i).setCollectguideInfo(claimCollectguideInfoDTOList);
                    request.getClaimDataCompletionServiceRequest().getBody().getCollectInfoList().get(i).setSupRespTime(new Date());
                }
            }
        }
        // For type "06", a payee kind of "1" becomes the two-digit "01". Other values, including
        // "01", stay as they are.
        if ("06".equals(request.getClaimDataCompletionServiceRequest().getBody().getSuplementType()) && (request.getClaimDataCompletionServiceRequest().getBody().getPayPersonVo() != null) && (request.getClaimDataCompletionServiceRequest().getBody().getPayPersonVo().getPayPersonInfoList() != null)) {
            for (int i = 0; i < request.getClaimDataCompletionServiceRequest().getBody().getPayPersonVo().getPayPersonInfoList().size(); i++) {
                if ("1".equals(request.getClaimDataCompletionServiceRequest().getBody().getPayPersonVo().getPayPersonInfoList().get(i).getPayObjectKind())) {
                    request.getClaimDataCompletionServiceRequest().getBody().getPayPersonVo().getPayPersonInfoList().get(i).setPayObjectKind("01");
                }
            }
        }

        return request;
    }

    @Override
    public StanderResponse execute(StanderRequest request) {
        TimeInterval timer = DateUtil.timer();
        // When a transaction id is given and the lookup finds a registration number, that number
        // is set on the body and on the first collect entry only. An empty lookup leaves the
        // request's own registration number in place.
        if (StringUtils.isNotEmpty(request.getClaimDataCompletionServiceRequest().getBody().getClaimTransactionId())) {
            String registNoByRequestId = apisBusiRequestRegistService.getRegistNoByRequestId(request.getClaimDataCompletionServiceRequest().getBody().getClaimTransactionId());
            if (StringUtils.isNotEmpty(registNoByRequestId)) {
                request.getClaimDataCompletionServiceRequest().getBody().setRegistNo(registNoByRequestId);
                if (request.getClaimDataCompletionServiceRequest().getBody().getCollectInfoList() != null && request.getClaimDataCompletionServiceRequest().getBody().getCollectInfoList().size() > 0) {
                    request.getClaimDataCompletionServiceRequest().getBody().getCollectInfoList().get(0).setRegistNo(registNoByRequestId);
                }
            }
        }
        log.warn("流水号转报案号，用时 :{}", timer.intervalRestart());
        StanderResponse standerResponse = coreClaimDataCompletionApi.claimDataCompletion(request);
        standerResponse.getClaimDataCompletionResponse();
        // A non-empty businessNo from the core system counts as success and is replaced by "0"
        // with the message "访问成功"; an absent body or blank businessNo counts as failure.
        if (standerResponse.getClaimDataCompletionResponse().getBody() != null && StringUtils.isNotEmpty(standerResponse.getClaimDataCompletionResponse().getBody().getBusinessNo())) {
            standerResponse.getClaimDataCompletionResponse().getBody().setBusinessNo("0");
            standerResponse.getClaimDataCompletionResponse().getHead().setErrorMessage("访问成功");
        } else {
            // On failure the body becomes a new DTO built from "-1" and "-1". The core system's
            // error message is kept when present, otherwise "访问失败,未知原因" is set.
            standerResponse.getClaimDataCompletionResponse().setBody(new ClaimDataCompletionResponseDTO("-1", "-1"));
            if (standerResponse.getClaimDataCompletionResponse().getHead().getErrorMessage() != null) {
                standerResponse.getClaimDataCompletionResponse().getHead().setErrorMessage(standerResponse.getClaimDataCompletionResponse().getHead().getErrorMessage());
            }else {
                standerResponse.getClaimDataCompletionResponse().getHead().setErrorMessage("访问失败,未知原因");
            }

        }
        log.warn("访问补全接口，用时 :{}", timer.intervalRestart());
        return standerResponse;
    }

    /**
     * The given response is returned unchanged.
     */
    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) {
        return response;
    }
}
