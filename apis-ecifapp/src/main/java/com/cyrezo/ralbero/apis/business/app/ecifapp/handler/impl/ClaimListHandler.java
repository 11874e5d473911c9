/*
 * Serves claim-list queries in three steps: dataCompletion rejects a request lacking its header or
 * claim-service payload, execute turns that payload into a QueryClaimDTO and calls the core
 * claim-list API, and beforeReturn maps the returned ClaimInfoVo items into Claim entries inside a
 * successful WebResponse. execute and beforeReturn read the header and payload without null
 * checks, so they depend on dataCompletion having passed first.
 */
package com.cyrezo.ralbero.apis.business.app.ecifapp.handler.impl;

import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.ecifapp.consts.EcifEorrorCode;
import com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.EcifHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.request.core.QueryClaimDTO;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.Claim;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.EcifClaimSearchResponse;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.core.ClaimInfoVo;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.core.EcifResponse;
import com.cyrezo.ralbero.coreapi.ecif.CoreEcifClaimListApi;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 理赔信息查询
 */
@Service
public class ClaimListHandler implements EcifHandler {
    /**
     * Read from the system.source property and sent as the systemSource of every claim query.
     */
    @Value("${system.source}")
    private String systemSource;

    @Autowired
    private CoreEcifClaimListApi coreEcifClaimListApi ;

    private static Logger log = LoggerFactory.getLogger(ClaimListHandler.class);



    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisDataCompletionException {

        // Any empty part fails the request with the NOT_NULL error code and message before the
        // core API is called.
        if(checkRequest(request))
        {
            throw ApisDataCompletionException.builder().errorCode(EcifEorrorCode.NOT_NULL.getCode())
                    .message(EcifEorrorCode.NOT_NULL.getMessage()).build();
        }

        // The request is passed on unchanged; nothing is filled in here.
        return request;

    }

    @Override
    public EcifResponse execute(StanderRequest request) throws ApisBusinessException {
        // Customer id, policy number and registration number are copied as-is from the
        // claim-service payload, nulls included; none is required or validated here.
        QueryClaimDTO queryClaimDTO =  QueryClaimDTO.builder()
            .systemSource(systemSource)
            .custNo(request.getEcifClaimServiceRequest().getCustomerId())
            .policyNo(request.getEcifClaimServiceRequest().getPolicyNo())
            .registrationNo(request.getEcifClaimServiceRequest().getRegistrationNo())
            .build();
        // The core EcifResponse is returned untouched; its data is only interpreted later in
        // beforeReturn.
        return coreEcifClaimListApi.queryClaimList(queryClaimDTO);
    }

    @Override
    public WebResponse beforeReturn(StanderRequest request, EcifResponse result) {
        // Unchecked cast: data that is not a List fails here, while wrong element types only fail
        // when the mapping below reads them.
        List<ClaimInfoVo>  claimList = (List<ClaimInfoVo>)result.getData();
        // Defaulting to an empty list means a null or empty core result still yields an empty
        // claimList rather than null.
        List<Claim> claims =  new ArrayList<Claim>();
        if(ObjectUtil.isNotEmpty(claimList) && claimList.size()>0 ){
            // Each ClaimInfoVo becomes one Claim. damageCode and reportLinkPerson are always null,
            // and insuredName, mobileNo1 and mobileNo2 come from the first insured-person entry
            // only, or null when that list is empty; for example, with two insured entries the
            // second entry's name and phones are dropped. The insured-person list is expected to
            // be non-null.
            claims = claimList.stream().map( claimInfoVo ->
                    Claim.builder().policyNo(claimInfoVo.getPolicyNo())
                        .reportNo(claimInfoVo.getReportNo())
                        .registrationNo(claimInfoVo.getRegistrationNo())
                        .reportPhone(claimInfoVo.getReportPhone())
                        .reportPerson(claimInfoVo.getReportPerson())
                        .lossOccurDate(claimInfoVo.getLossOccurDate())
                        .damageCode(null)
                        .riskAddress(claimInfoVo.getRiskAddress())
                        .riskReason(claimInfoVo.getRiskReason())
                        .reportDate(claimInfoVo.getReportDate())
                        .reportChannel(claimInfoVo.getReportChannel())
                        .linkerName(claimInfoVo.getLinkerName())
                        .linkerPhone(claimInfoVo.getLinkerPhone())
                        .reportLinkPerson(null)
                        .claimSts(claimInfoVo.getClaimSts())
                        .claimAmt(claimInfoVo.getClaimAmt())
                        .paySts(claimInfoVo.getPaySts())
                        .claimsFinTime(claimInfoVo.getClaimsFinTime())
                        .custSource(claimInfoVo.getCustSource())
                        .insuredName(claimInfoVo.getInsurePerInfoList().size()==0?null:claimInfoVo.getInsurePerInfoList().get(0).getInsureName())
                        .mobileNo1(claimInfoVo.getInsurePerInfoList().size()==0?null:claimInfoVo.getInsurePerInfoList().get(0).getMobile1())
                        .mobileNo2(claimInfoVo.getInsurePerInfoList().size()==0?null:claimInfoVo.getInsurePerInfoList().get(0).getMobile2())
                    .build()).collect(Collectors.toList());
        }
        // success is always true here; the core response's code and message pass through, and
        // business key and type are echoed from the request header.
        return  WebResponse.builder().success(true).code(result.getCode()).message(result.getMessage())
                .result(EcifClaimSearchResponse.builder().claimList(claims).build())
                .businessKey(request.getHeader().getBusinessKey())
                .bussinessType(request.getHeader().getBussinessType())
                .build();

    }

    /**
     * True when the request, its header or its claim-service payload is empty by hutool's
     * ObjectUtil.isEmpty, which counts null as empty.
     */
    private boolean checkRequest(StanderRequest request){
        return  ObjectUtil.isEmpty(request)
                ||  ObjectUtil.isEmpty(request.getHeader())
                ||  ObjectUtil.isEmpty(request.getEcifClaimServiceRequest())  ;
    }
}
