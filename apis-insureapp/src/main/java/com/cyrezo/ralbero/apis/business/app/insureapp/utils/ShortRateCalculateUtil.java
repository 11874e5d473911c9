/*
 * Runs a trial premium calculation by sending the caller's quote request to the core insurance API
 * with the trial-only flag, then reshaping the priced result into a calculation response.
 * calculate temporarily changes the request's flag and consumer sequence number, calls the core
 * quote, and then restores those two values. buildCalculateResponse and buildInsuredPremiumList
 * copy the total and per-insured premiums from the core response, matching insureds by serial
 * number. The request's insured entries are changed along the way: blank types default to
 * individual and premiums are written into them.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CalculateResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CalculateResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredPremiumDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyListQueryResponse;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 短期险试算
 */
@Component
public class ShortRateCalculateUtil {
    private static final Logger log = LoggerFactory.getLogger(ShortRateCalculateUtil.class);

    @Autowired
    CoreInsureApi coreInsureApi;

    /**
     * Entity name handed to verificationResponse; it names the same part of the core response that
     * calculate reads next.
     */
    private static final String RESPONSE_ENTITY_QUOTE_PRICE = "policyListQueryResponse";


    /**
     * 短期险试算，返回试算结果
     *
     * @param request
     * @return
     * @throws ApisBusinessException
     */
    public StanderResponse calculate(StanderRequest request) throws ApisBusinessException {
        //标记只做试算
        QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        // The flag and sequence number set here are restored only after the quote and its
        // verification succeed. If either throws, the request keeps "0" and the random sequence
        // number.
        quotePriceDTO.setIsCalculateOnly("0");
        //使用随机流水号区分本次试算
        request.getQuotePriceServiceRequest().getRequestHead().setConsumerSeqNo(UUID.randomUUID().toString());
        List<InsuredIdvDTO> insuredIdvList = quotePriceDTO.getCoverage().getInsuredIdvList();
        for (InsuredIdvDTO insured : insuredIdvList) {
            // Defaulting writes into the request's own insured objects and is not undone after the
            // quote.
            if (StringUtils.isEmpty(insured.getInsuredType())) {
                insured.setInsuredType("1");//默认个人
            }
        }
        StanderResponse quotePriceResponse = coreInsureApi.quotePrice(request);
        BaseApisParamUtil.verificationResponse(quotePriceResponse, RESPONSE_ENTITY_QUOTE_PRICE);
        CalculateResponse calculateResponse = buildCalculateResponse(quotePriceDTO, quotePriceResponse.getPolicyListQueryResponse());
        //随后试算恢复
        quotePriceDTO.setIsCalculateOnly("1");
        MainDTO mainDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();
        // The restored sequence number is the header user code joined to the order number, e.g.
        // user U01 and order 1234 give U011234.
        request.getQuotePriceServiceRequest().getRequestHead().setConsumerSeqNo(request.getHeader().getUserCode() + mainDTO.getOrderNo());
        // Only the calculation response and the request header are returned; the rest of the core
        // response is dropped.
        return StanderResponse.builder()
                .calculateResponse(calculateResponse)
                .header(request.getHeader())
                .build();
    }


    /**
     * 根据报价结果组装试算响应
     **/
    private CalculateResponse buildCalculateResponse(QuotePriceDTO quotePriceDTO, PolicyListQueryResponse policyListQueryResponse) {
        // The core response head is passed through unchanged as the calculation response head.
        CalculateResponse calculateResponse = CalculateResponse.builder().responseHead(policyListQueryResponse.getResponseHead()).build();
        MainDTO main = policyListQueryResponse.getResponseBody().getMain();
        CalculateResponseDTO calculateResponseDTO = CalculateResponseDTO.builder()
                .totalPremium(main.getSumPremium())
                .build();
        List<InsuredPremiumDTO> insuredPremiumList = buildInsuredPremiumList(quotePriceDTO, policyListQueryResponse);
        // agencyPolicyRef takes the order number returned by the core, not the one sent in the
        // request.
        calculateResponseDTO.setAgencyPolicyRef(main.getOrderNo());
        calculateResponseDTO.setInsuredPremiumList(insuredPremiumList);
        calculateResponse.setResponseBody(calculateResponseDTO);
        return calculateResponse;
    }


    /**
     * 按序号回填被保人保费并组装被保人保费列表
     **/
    private List<InsuredPremiumDTO> buildInsuredPremiumList(QuotePriceDTO quotePriceDTO, PolicyListQueryResponse policyListQueryResponse) {
        List<InsuredPremiumDTO> insuredPremiumList = new ArrayList<>();
        List<InsuredIdvDTO> insuredIdvList = quotePriceDTO.getCoverage().getInsuredIdvList();
        List<InsuredDTO> insuredList = policyListQueryResponse.getResponseBody().getInsured();
        // Each core insured copies its grossPremium onto the first request insured with an equal
        // serialNo. Request entries with no match keep whatever premium they already had, and each
        // request insured needs a non-null serialNo because equals is called on it.
        for (InsuredDTO insuredDTO : insuredList) {
            for (InsuredIdvDTO insured : insuredIdvList) {
                if (insured.getSerialNo().equals(insuredDTO.getSerialNo())) {
                    insured.setPremium(insuredDTO.getGrossPremium());
                    break;
                }
            }
        }
        // Output follows request order with one entry per request insured. E.g. request serials 1
        // and 2, with only serial 2 priced at 50, give two entries, the second with premium 50.
        for (InsuredIdvDTO insured : insuredIdvList) {
            InsuredPremiumDTO insuredPremiumDTO = InsuredPremiumDTO.builder().build();
            // The output serialNo comes from insuredIDCache, not from the serialNo used for
            // matching above.
            insuredPremiumDTO.setSerialNo(insured.getInsuredIDCache());
            insuredPremiumDTO.setInsuredName(insured.getInsuredName());
            insuredPremiumDTO.setInsuredType(insured.getInsuredType());
            insuredPremiumDTO.setPremium(insured.getPremium());
            insuredPremiumList.add(insuredPremiumDTO);
        }
        return insuredPremiumList;
    }

}
