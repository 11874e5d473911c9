/*
 * Serves repeat claim-registration requests from stored records and rewrites response error codes.
 * checkRequestId (head-and-body request shape) and checkUuid (generalInfo request shape) each take
 * an identifier from the request and look up a stored registration record through the injected
 * registration service. When a record is found, they build a complete success response from that
 * record and the incoming request. When none is found, they return null. changeErrorCode edits an
 * already built response in place, so it needs a response whose claimOpenBillServiceResponse head
 * is populated.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.service;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.claimsapp.consts.EcoErrorCodeEnum;
import com.cyrezo.ralbero.apis.business.app.claimsapp.consts.ErrorCodeChangeEnum;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.ClaimOpenBillEcoResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.ClaimOpenBillServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.ClaimOpenBillServiceResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.EcoClaimInfoReturn;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.EcoGeneralInfoReturn;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRequestRegist;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRequestRegistService;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 立案相关方法处理
 *
 */
@Service
public class ClaimOpenBillService {

    /**
     * Shared by both duplicate checks, which query it through the same getByRequestId lookup.
     */
    @Autowired
    private ApisBusiRequestRegistService apisBusiRequestRegistService;

    /**
     * 描述 校验报文是否已经赔付过。 具体为 根据RequestID获取上一笔成功的立案批次号
     *
     *
     * @param request
     * @return com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse 返回类型
     */
    public StanderResponse checkRequestId(StanderRequest request) {
        //校验是否存在RequestID
        ApisBusiRequestRegist apisBusiRequestRegist= apisBusiRequestRegistService.getByRequestId(request.getClaimOpenBillServiceRequest().getHead().getTransID());
        // Hutool's isNotEmpty is true for any non-null record here, so a stored row alone is
        // enough to answer without reprocessing.
        if (ObjectUtil.isNotEmpty(apisBusiRequestRegist)){
            // The reply echoes the request's user, password, transType and transID, so the caller
            // can match it to its own request.
            RequestHeadDTO requestHead = request.getClaimOpenBillServiceRequest().getHead();
            // Response code "1" comes with the stored registration, claim, end-case numbers,
            // currency, external ID and paid sum. transDate is set to the moment of this reply,
            // not the stored record's time.
            return  StanderResponse.builder().header(request.getHeader()).
                    claimOpenBillServiceResponse(ClaimOpenBillServiceResponse.builder()
                            .head(ResponseHeadDTO.builder().responseCode("1").password(requestHead.getPassword()).user(requestHead.getUser()).transDate(new Date())
                                    .transType(requestHead.getTransType())
                                    .transID(requestHead.getTransID()).build())
                            .body(ClaimOpenBillServiceResponseDTO.builder()
                                    .registNo(apisBusiRequestRegist.getRegistNo())
                                    .claimNo(apisBusiRequestRegist.getClaimNo())
                                    .currency(apisBusiRequestRegist.getCurrency())
                                    .endCaseNo(apisBusiRequestRegist.getEndCaseNo())
                                    .externalID(apisBusiRequestRegist.getExternalId())
                                    .sumRealPay(apisBusiRequestRegist.getSumRealPay())
                                    .build()).build()).build();
        }
        // Null means no earlier record exists for this transID, so the caller gets no response
        // object.
        return null;
    }


    /**
     * 描述 将Api返回的错误码转化为Api标准响应码
     *
     * @param resp
     *            Api返回的标准响应
     */
    public void changeErrorCode(StanderResponse resp) {


        // Looks up the mapping by the error code currently in the response head; this dereferences
        // the head and fails if it is absent.
        ErrorCodeChangeEnum enumByCode = ErrorCodeChangeEnum.getEnumBycode(resp.getClaimOpenBillServiceResponse().getHead().getErrorCode());
        // Codes without a mapping are left exactly as they are.
        if (enumByCode!=null){
            resp.getClaimOpenBillServiceResponse().getHead().setErrorCode(enumByCode.getApisCode());
            // The new message is the enum's message followed directly by its apis message, with no
            // separator between them.
            resp.getClaimOpenBillServiceResponse().getHead().setErrorMessage(enumByCode.getMessage() + enumByCode.getApisMessage());
        }
    }

    /**
     * 描述 根据uuid获取上一笔成功的立案批次号
     *
     * @param request
     * @return com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse 返回类型
     */
    public StanderResponse checkUuid(StanderRequest request) {
        // The uuid from generalInfo is passed to the same lookup that checkRequestId uses for
        // transID.
        ApisBusiRequestRegist apisBusiRequestRegist= apisBusiRequestRegistService.getByRequestId(request.getClaimOpenBillEcoRequest().getGeneralInfo().getUuid());
        if (ObjectUtil.isNotEmpty(apisBusiRequestRegist)){
            // Both the general result and the save result use the SUCCESS_C00 key and value. The
            // uuid and damageFlag are copied from the request, while only registNo comes from the
            // stored record.
            return  StanderResponse.builder().header(request.getHeader()).
                    claimOpenBillEcoResponse(ClaimOpenBillEcoResponse.builder().
                            generalInfoReturn(EcoGeneralInfoReturn.builder()
                                    .uuid(request.getClaimOpenBillEcoRequest().getGeneralInfo().getUuid())
                                    .errorCode(EcoErrorCodeEnum.SUCCESS_C00.getKey())
                                    .errorMessage( EcoErrorCodeEnum.SUCCESS_C00.getValue()).build())
                            .claimInfoReturn(EcoClaimInfoReturn.builder()
                                    .registNo(apisBusiRequestRegist.getRegistNo())
                                    .damageFlag(request.getClaimOpenBillEcoRequest().getClaimOpenBillEco().getDamageFlag())
                                    .saveResult(EcoErrorCodeEnum.SUCCESS_C00.getKey())
                                    .saveMessage(EcoErrorCodeEnum.SUCCESS_C00.getValue())
                                    .saveTimes(DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss")).build())
                            .build()).build();
        }
        // Null signals no prior record for this uuid.
        return null;
    }
}
