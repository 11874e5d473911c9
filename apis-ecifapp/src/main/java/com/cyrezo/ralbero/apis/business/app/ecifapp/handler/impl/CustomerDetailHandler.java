/*
 * Serves customer-detail lookups: dataCompletion rejects a request missing its header or
 * customer-detail payload, execute forwards the payload's identifiers to the core customer-detail
 * API, and beforeReturn puts the first returned ClientDetailInfoVo into a successful WebResponse.
 * execute and beforeReturn read the payload and header directly, so they rely on dataCompletion
 * having passed first.
 */
package com.cyrezo.ralbero.apis.business.app.ecifapp.handler.impl;

import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.ecifapp.consts.EcifEorrorCode;
import com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.EcifHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.request.core.QueryCustomerDetailDTO;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.core.ClientDetailInfoVo;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.core.EcifResponse;
import com.cyrezo.ralbero.coreapi.ecif.CoreEcifCustomerDetailApi;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 客户详情查询
 */
@Service
public class CustomerDetailHandler implements EcifHandler {
    /**
     * Read from the system.source property and stamped on every detail query.
     */
    @Value("${system.source}")
    private String systemSource;

    @Autowired
    private CoreEcifCustomerDetailApi coreEcifCustomerDetailApi ;

    private static Logger log = LoggerFactory.getLogger(CustomerDetailHandler.class);

    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisDataCompletionException {

        // Fails with the NOT_NULL code and message when the request, its header or its
        // customer-detail payload is empty.
        if(checkRequest(request))
        {
            throw ApisDataCompletionException.builder().errorCode(EcifEorrorCode.NOT_NULL.getCode())
                    .message(EcifEorrorCode.NOT_NULL.getMessage()).build();
        }

        return  request;

    }

    @Override
    public EcifResponse execute(StanderRequest request) throws ApisBusinessException {
        // All seven lookup fields are copied unchanged, nulls included; no field is required or
        // validated here.
        QueryCustomerDetailDTO queryCustomerDetailDTO =  QueryCustomerDetailDTO.builder()
                .systemSource(systemSource)
                .custNo(request.getEcifCustomerDetailServiceRequest().getCustomerId())
                .insuredName(request.getEcifCustomerDetailServiceRequest().getInsuredName())
                .identifyNumber(request.getEcifCustomerDetailServiceRequest().getIdentifyNumber())
                .identifyType(request.getEcifCustomerDetailServiceRequest().getIdentifyType())
                .licensePlate(request.getEcifCustomerDetailServiceRequest().getLicensePlate())
                .vinNo(request.getEcifCustomerDetailServiceRequest().getVinNo())
                .engineNo(request.getEcifCustomerDetailServiceRequest().getEngineNo())
                .build();
        return coreEcifCustomerDetailApi.queryCustomerDetail(queryCustomerDetailDTO);
    }

    @Override
    public WebResponse beforeReturn(StanderRequest request, EcifResponse response) {

       // Unchecked cast of the core response data to a list of ClientDetailInfoVo.
       List<ClientDetailInfoVo>  clientDetailInfoVoList = (List<ClientDetailInfoVo>)response.getData();
        // Stays null when the list is null or empty, so the WebResponse result is then null.
        ClientDetailInfoVo clientDetailInfoVo  = null;
        if(ObjectUtil.isNotEmpty(clientDetailInfoVoList) && clientDetailInfoVoList.size()>0 ){
            // Only the first match is returned; if three records come back, the other two are
            // dropped.
            clientDetailInfoVo = clientDetailInfoVoList.get(0);
        }

        // success is true whatever the core response holds; its code and message pass through next
        // to the header's business key and type.
        return  WebResponse.builder().success(true).code(response.getCode()).message(response.getMessage())
                .result(clientDetailInfoVo)
                .businessKey(request.getHeader().getBusinessKey())
                .bussinessType(request.getHeader().getBussinessType())
                .build();
    }


    /**
     * True when the request, header or customer-detail payload is null or empty by
     * ObjectUtil.isEmpty.
     */
    private boolean checkRequest(StanderRequest request){
        return  ObjectUtil.isEmpty(request)
                ||  ObjectUtil.isEmpty(request.getHeader())
                ||  ObjectUtil.isEmpty(request.getEcifCustomerDetailServiceRequest())  ;
    }


}
