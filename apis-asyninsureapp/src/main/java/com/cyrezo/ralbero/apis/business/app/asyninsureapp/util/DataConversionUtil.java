/*
 * Maps an incoming StanderPacket, with its policy, agency, policy holder and insured list, onto a
 * StanderRequest of business type "quotePrice". dataConversion builds the request head and then
 * fills a QuotePriceDTO through three private builders, one each for the main section, the
 * applicant list and the insured list. It adds the agency code as the sales agent and the policy's
 * plan code as the only item, and each builder reads directly from the packet.
 */
package com.cyrezo.ralbero.apis.business.app.asyninsureapp.util;

import com.cyrezo.ralbero.apis.commons.model.api.asynInsure.request.Insured;
import com.cyrezo.ralbero.apis.commons.model.api.asynInsure.request.Policy;
import com.cyrezo.ralbero.apis.commons.model.api.asynInsure.request.PolicyHolder;
import com.cyrezo.ralbero.apis.commons.model.api.base.StanderPacket;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderHeader;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceServiceRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.SalesDTO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * @Description : 报文转换工具类
 */
@Component
public class DataConversionUtil {

    public StanderRequest dataConversion(StanderPacket standerPacket) {

        RequestHeadDTO requestHeadDTO = RequestHeadDTO.initRequestHead();
        // The consumer sequence number concatenates the user code, request type and agency policy
        // reference with no separator: "U1", "Q" and "R9" give "U1QR9". A null part appears as the
        // text "null".
        requestHeadDTO.setConsumerSeqNo(standerPacket.getUserCode()+standerPacket.getHead().getRequestType()+standerPacket.getBody()
                .getPolicy().getAgencyPolicyRef());
        QuotePriceServiceRequest quotePriceServiceRequest = QuotePriceServiceRequest.builder()
                .requestHead(requestHeadDTO)
                .build();

        QuotePriceDTO quotePriceDTO = QuotePriceDTO.builder().build();

        MainDTO main = buildMainDTO(standerPacket);
        quotePriceDTO.setMain(main);

        SalesDTO sales = SalesDTO.builder()
                .agentCode(standerPacket.getBody().getAgency().getAgencyCode())
                .build();
        quotePriceDTO.setSales(sales);


        List<AppliClientDTO> appliClientDTOList = buildAppliClient(standerPacket);
        quotePriceDTO.setAppliClient(appliClientDTOList);

        List<InsuredDTO> insuredDTOList = buildInsured(standerPacket);
        quotePriceDTO.setInsuredList(insuredDTOList);

        //保费计算用
        List<ItemMainDTO> itemMainDTOList = new ArrayList<>();
        // Exactly one item is created, carrying the policy's plan code as its goods code.
        itemMainDTOList.add(ItemMainDTO.builder().goodsCode(standerPacket.getBody().getPolicy().getPlanCode()).build());
        quotePriceDTO.setItemMainList(itemMainDTOList);

        QuotePriceServiceRequestDTO quotePriceServiceRequestDTO = QuotePriceServiceRequestDTO.builder()
                .quotePrice(quotePriceDTO)
                .build();
        quotePriceServiceRequest.setRequestBody(quotePriceServiceRequestDTO);


        return StanderRequest.builder().header(StanderHeader.builder().bussinessType("quotePrice")
                .build()).quotePriceServiceRequest(quotePriceServiceRequest).build();
    }

    /**
     * The packet's insured list and every insuredId must be non-null, or the loop and toString
     * throw.
     */
    private List<InsuredDTO> buildInsured(StanderPacket standerPacket) {
        List<InsuredDTO> insuredDTOList = new ArrayList<>();
        List<Insured> insureds = standerPacket.getBody().getInsuredList();
        for (Insured insured : insureds) {
            InsuredDTO insuredDTO = InsuredDTO.builder().build();
            // Both insuredId and the ID cache get the same string. CalculateUtil matches engine
            // premiums back by insuredId and sends the cache value in each calculation object.
            insuredDTO.setInsuredId(insured.getInsuredId().toString());
            insuredDTO.setInsuredIDCache(insured.getInsuredId().toString());
            insuredDTO.setInsuredName(insured.getInsuredName());
            insuredDTO.setInsuredEname(insured.getInsuredEname());
            insuredDTO.setIdentifyNumber(insured.getIdNumber());
            insuredDTO.setIdentifyType(insured.getIdType());
            insuredDTO.setBirthday(insured.getBirthDate());
            insuredDTO.setMobile(insured.getMobile());
            insuredDTO.setEmail(insured.getEmail());
            insuredDTO.setSex(insured.getGender());
            insuredDTO.setSocialSecurityFlag(insured.getSocialSecurityFlag());
            insuredDTO.setOccupationCode(insured.getOccupationCode());
            insuredDTO.setInsuredAddress(insured.getResideAddress());
            insuredDTOList.add(insuredDTO);
        }
        return insuredDTOList;
    }

    /**
     * Always returns a one-element list built from the packet's single policy holder.
     */
    private List<AppliClientDTO> buildAppliClient(StanderPacket standerPacket) {
        List<AppliClientDTO> appliClientDTOList = new ArrayList<>();
        PolicyHolder policyHolder = standerPacket.getBody().getPolicyHolder();
        AppliClientDTO appliClientDTO = AppliClientDTO.builder()
                .insuredName(policyHolder.getPolicyHolderName())
                .insuredEname(policyHolder.getPolicyHolderEname())
                .birthday(policyHolder.getPhBirthDate())
                .insuredType(policyHolder.getPolicyHolderType())
                .identifyNumber(policyHolder.getPhIdNumber())
                .identifyType(policyHolder.getPhIdType())
                .birthday(policyHolder.getPhBirthDate())
                .insuredAddress(policyHolder.getPhAddress())
                .email(policyHolder.getPhEmail())
                .build();
        // Holder type "1" stores the telephone as mobile. Any other value, including null, stores
        // it as contact phone instead.
        if("1".equals(policyHolder.getPolicyHolderType())){
            appliClientDTO.setMobile(policyHolder.getPhTelephone());
        }else{
            appliClientDTO.setContactPhone(policyHolder.getPhTelephone());
        }

        appliClientDTOList.add(appliClientDTO);
        return appliClientDTOList;
    }

    /**
     * The packet's totalPremium must be non-null, or doubleValue throws. It becomes sumPremium,
     * which CalculateUtil checks against the engine total whenever it is present.
     */
    private MainDTO buildMainDTO(StanderPacket standerPacket) {
        Policy policy = standerPacket.getBody().getPolicy();
        MainDTO mainDTO = MainDTO.builder().build();
        mainDTO.setOrderNo(policy.getAgencyPolicyRef());
        mainDTO.setInputDate(policy.getIssueDate());
        mainDTO.setStartDate(policy.getEffectiveDate());
        mainDTO.setEndDate(policy.getExpireDate());
        mainDTO.setSumPremium(policy.getTotalPremium().doubleValue());
        mainDTO.setOutRemark(policy.getRemark());
        // The group size is copied as the sum quantity, while the engine head-count in
        // CalculateUtil comes from the insured list size.
        mainDTO.setSumQuantity(policy.getGroupSize());
        return mainDTO;
    }
}
