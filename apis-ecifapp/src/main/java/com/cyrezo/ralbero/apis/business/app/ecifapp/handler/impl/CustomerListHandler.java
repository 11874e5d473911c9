/*
 * Serves customer searches: dataCompletion rejects a request without its header or customer-list
 * payload, execute maps the payload's search fields onto a QueryCustomerListDTO and calls the core
 * customer-list API, and beforeReturn turns each ClientInfoVo into a Customer inside an
 * EcifCustomerSearchListResponse. Paging is fixed in execute, so callers cannot pick a page or
 * size. execute and beforeReturn dereference the payload and header directly and rely on
 * dataCompletion having passed first.
 */
package com.cyrezo.ralbero.apis.business.app.ecifapp.handler.impl;

import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.ecifapp.consts.EcifEorrorCode;
import com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.EcifHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.request.EcifCustomerListServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.request.core.QueryCustomerListDTO;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.Customer;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.EcifCustomerSearchListResponse;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.core.ClientInfoVo;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.core.EcifResponse;
import com.cyrezo.ralbero.coreapi.ecif.CoreEcifCustomerListApi;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 客户列表
 */
@Service
public class CustomerListHandler implements EcifHandler {
    /**
     * Read from the system.source property and set on every customer search.
     */
    @Value("${system.source}")
    private String systemSource;

    @Autowired
    private CoreEcifCustomerListApi coreEcifCustomerListApi ;

    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisDataCompletionException {

        // Fails with the NOT_NULL code and message when the request, its header or its
        // customer-list payload is empty.
        if(checkRequest(request))
        {
            throw ApisDataCompletionException.builder().errorCode(EcifEorrorCode.NOT_NULL.getCode())
                    .message(EcifEorrorCode.NOT_NULL.getMessage()).build();
        }

        return request;

    }

    @Override
    public EcifResponse execute(StanderRequest request) throws ApisBusinessException {
        // Filled by setters because the field names differ between the two models, e.g. nameZhs
        // goes to insuredName, gender to sex, mobileNo to phone1 and phoneNumber to phone2.
        QueryCustomerListDTO queryCustomerListDTO =  new QueryCustomerListDTO();
        // Read once and reused for every field below; dataCompletion has already ensured it is not
        // empty.
        EcifCustomerListServiceRequest ecifCustomerListServiceRequest = request.getEcifCustomerListServiceRequest();
        queryCustomerListDTO.setSystemSource(systemSource);
        queryCustomerListDTO.setInsuredName(ecifCustomerListServiceRequest.getNameZhs());
        queryCustomerListDTO.setSex(ecifCustomerListServiceRequest.getGender());
        queryCustomerListDTO.setPhone1(ecifCustomerListServiceRequest.getMobileNo());
        queryCustomerListDTO.setPhone2(ecifCustomerListServiceRequest.getPhoneNumber());
        // policyRef goes to policyNo, and the next lines map cardNo to cardtNo, passport to
        // passPortNo, otherCardNo to otherNo and licenseNo to licensePlate.
        queryCustomerListDTO.setPolicyNo(ecifCustomerListServiceRequest.getPolicyRef());
        queryCustomerListDTO.setCardtNo(ecifCustomerListServiceRequest.getCardNo());
        queryCustomerListDTO.setPassPortNo(ecifCustomerListServiceRequest.getPassport());
        queryCustomerListDTO.setOtherNo(ecifCustomerListServiceRequest.getOtherCardNo());
        queryCustomerListDTO.setLicensePlate(ecifCustomerListServiceRequest.getLicenseNo());
        // Page 0 with size 10 is hard-coded, so each search asks for a single page of ten matches
        // regardless of the request.
        queryCustomerListDTO.setPageNum(0);
        queryCustomerListDTO.setPageSize(10);
        return coreEcifCustomerListApi.queryCustomerList(queryCustomerListDTO);
    }

    @Override
    public WebResponse beforeReturn(StanderRequest request, EcifResponse response) {
        // Unchecked cast of the core response data to a list of ClientInfoVo.
        List<ClientInfoVo>  clientInfoVoList = (List<ClientInfoVo>)response.getData();
        // Defaulting to an empty list means a null or empty result still yields an empty
        // customerList rather than null.
        List<Customer> customerList =  new ArrayList<Customer>();
        if(ObjectUtil.isNotEmpty(clientInfoVoList) && clientInfoVoList.size()>0 ){
            // Customer takes sixteen values by position, so this order must match its constructor:
            // custNo, insuredName and customerId come first, and the twelfth argument is always
            // null.
            customerList = clientInfoVoList.stream().map(clientInfoVo->
                new Customer(clientInfoVo.getCustNo(),clientInfoVo.getInsuredName(),clientInfoVo.getCustomerId()
                        ,clientInfoVo.getSex(),clientInfoVo.getCardtNo(),clientInfoVo.getOtherNo(),
                        clientInfoVo.getMobile(),clientInfoVo.getLinkerPhone(),clientInfoVo.getWechatNo(),
                        clientInfoVo.getPassPortNo(),clientInfoVo.getLinkerAddress(),null,
                        clientInfoVo.getLinkerName(), clientInfoVo.getCountry(),clientInfoVo.getNation(),
                        clientInfoVo.getBirthday())
            ).collect(Collectors.toList());
        }
        // The customer list is wrapped so the result carries it under customerList.
        EcifCustomerSearchListResponse ecifCustomerSearchListResponse = EcifCustomerSearchListResponse.builder()
                .customerList(customerList)
                .build();
        // success is always true; the core code and message pass through with the header's
        // business key and type.
        return  WebResponse.builder().success(true).code(response.getCode()).message(response.getMessage())
                .result(ecifCustomerSearchListResponse)
                .businessKey(request.getHeader().getBusinessKey())
                .bussinessType(request.getHeader().getBussinessType())
                .build();
    }

    /**
     * True when the request, header or customer-list payload is null or empty by
     * ObjectUtil.isEmpty.
     */
    private boolean checkRequest(StanderRequest request){
        return  ObjectUtil.isEmpty(request)
                ||  ObjectUtil.isEmpty(request.getHeader())
                ||  ObjectUtil.isEmpty(request.getEcifCustomerListServiceRequest())  ;
    }
}
