/*
 * Converts a withholding payer-account change request field by field into the core system's
 * request and forwards it through `CoreInsureApi.payerInfoChange`. `dataCompletion` and
 * `beforeReturn` pass their arguments through untouched, so all the work happens in `execute`,
 * which wraps the core reply into a `StanderResponse`.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PayerInfoChangeFccbRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PayerInfoChangeRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PayerInfoChangeRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PayerInfoChangeResponse;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * @description: 代扣金融机构信息变更
 **/
public class StandePayerInfoChangeHandler implements BusinessHandler {
    private Logger log = LoggerFactory.getLogger(StandePayerInfoChangeHandler.class);
    @Autowired
    CoreInsureApi coreInsureApi;



    /**
     * No enrichment or validation happens here; empty fields are forwarded to the core call as
     * they are.
     */
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {

        return request;
    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {

        PayerInfoChangeRequest payerInfoChangeRequest = request.getPayInfoModifyRequestBody();
        // Both objects start empty from their builders, and the body is attached before its fields
        // are set; the later setters still reach the request because they mutate the same attached
        // object.
        PayerInfoChangeFccbRequest payerInfoChangeFccbRequest = PayerInfoChangeFccbRequest.builder().build();
        PayerInfoChangeRequestDTO payerInfoChangeRequestDTO = PayerInfoChangeRequestDTO.builder().build();
        payerInfoChangeFccbRequest.setRequestBody(payerInfoChangeRequestDTO);
        // The head comes from `RequestHeadDTO.initRequestHead()`; nothing from the inbound request
        // header is copied into it.
        payerInfoChangeFccbRequest.setRequestHead(RequestHeadDTO.initRequestHead());
        //批次号
        payerInfoChangeRequestDTO.setCustSeq(payerInfoChangeRequest.getBatchNo());
        //总流水号
        payerInfoChangeRequestDTO.setBillNo(payerInfoChangeRequest.getTotalSerialNo());
        //缴费方式
        payerInfoChangeRequestDTO.setPaidMethodCode(payerInfoChangeRequest.getPayMethodCode());
        //账户号
        payerInfoChangeRequestDTO.setAccount(payerInfoChangeRequest.getBankAccountNo());
        //账户名称
        payerInfoChangeRequestDTO.setAccountName(payerInfoChangeRequest.getBankAccountName());
        //行编码
        payerInfoChangeRequestDTO.setBankCode(payerInfoChangeRequest.getBankCode());
        //银行名称
        payerInfoChangeRequestDTO.setBankName(payerInfoChangeRequest.getBankName());
        //对公对私标识
        payerInfoChangeRequestDTO.setBankObjectType(payerInfoChangeRequest.getBankObjectType());
        //银行code
        payerInfoChangeRequestDTO.setBankSwift(payerInfoChangeRequest.getBankSwift());
        //开户行所在城市
        payerInfoChangeRequestDTO.setBankCity(payerInfoChangeRequest.getBankCityCode());
        //开户行所在省份
        payerInfoChangeRequestDTO.setBankProvince(payerInfoChangeRequest.getBankProvinceCode());
        //移动手机号
        payerInfoChangeRequestDTO.setMobile(payerInfoChangeRequest.getMobileNo());
        //批单号
        payerInfoChangeRequestDTO.setEndorseNo(payerInfoChangeRequest.getEndorseNo());
        // The core reply is placed only in `payerInfoChangeResponse`; unlike the account query
        // handler, no header is copied into the response.
        PayerInfoChangeResponse response = coreInsureApi.payerInfoChange(payerInfoChangeFccbRequest);

        return StanderResponse.builder()
                .payerInfoChangeResponse(response)
                .build();
    }



    /**
     * Returns the response unchanged, with no post-processing.
     */
    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response ) {

        return response;
    }

}
