package com.cyrezo.ralbero.apis.business.app.insureapp.utils;
import cn.hutool.core.util.ObjectUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CommissionDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.SalesDTO;
import com.cyrezo.ralbero.apis.commons.model.api.sale.request.resp.SaleResponseDTO;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * Fills in missing applicant, insured and sales fields on a quote request.
 */
@Component
public class DataCompletionUtil {

    /**
     * 投保人出单参保信息补充
     */
    public void dataCompletionAppliClientDTO(QuotePriceDTO quotePriceDTO) throws ApisDataCompletionException {
        List<AppliClientDTO> appliClientDTOList = quotePriceDTO.getAppliClient();
        // The counter advances for every entry, so a filled-in serial number is the entry's
        // 1-based position. For example, the third applicant gets 3 even if the first two brought
        // their own.
        Integer serialNo = 1;
        for (AppliClientDTO appliClientDTO : appliClientDTOList) {
            // 补充 投保序列号
            if (ObjectUtils.isEmpty(appliClientDTO.getSerialNo())) {
                appliClientDTO.setSerialNo(serialNo);
            }
            // 补充 投保人是否为被保险人标志
            if (StringUtils.isEmpty(appliClientDTO.getInsuredFlag())) {
                appliClientDTO.setInsuredFlag("1");
            }
            // 补充 投保人类型
            if (StringUtils.isEmpty(appliClientDTO.getInsuredType())) {
                // The insured type is defaulted before the invoice block below, so an applicant
                // that arrives without a type takes the type "1" branches there.
                appliClientDTO.setInsuredType("1");
            }
            //  补充 开票信息
            if (ObjectUtil.isNotEmpty(quotePriceDTO.getPlanList())) {
                // With a non-empty plan list, type "2" always gets tax payer type "05", even over
                // a supplied value, and its invoice type is left as sent. Every other case fills
                // only blank fields.
                if ("2".equals(appliClientDTO.getInsuredType())) {
                    appliClientDTO.setTaxPayerType("05");
                } else {
                    if (StringUtils.isEmpty(appliClientDTO.getTaxPayerType())) {
                        appliClientDTO.setTaxPayerType("04");
                    }
                    if (StringUtils.isEmpty(appliClientDTO.getInvoiceType())) {
                        if ("1".equals(appliClientDTO.getReqElecFaPiao())) {
                            appliClientDTO.setInvoiceType("026");
                        } else {
                            appliClientDTO.setInvoiceType("007");
                        }
                    }
                }
            } else {
                if ("2".equals(appliClientDTO.getInsuredType())) {
                    if (StringUtils.isEmpty(appliClientDTO.getTaxPayerType())) {
                        appliClientDTO.setTaxPayerType("05");
                    }
                    if (StringUtils.isEmpty(appliClientDTO.getInvoiceType())) {
                        if ("1".equals(appliClientDTO.getReqElecFaPiao())) {
                            appliClientDTO.setInvoiceType("026");
                        } else {
                            appliClientDTO.setInvoiceType("007");
                        }
                    }
                } else {
                    if (StringUtils.isEmpty(appliClientDTO.getTaxPayerType())) {
                        appliClientDTO.setTaxPayerType("04");
                    }
                    if (StringUtils.isEmpty(appliClientDTO.getInvoiceType())) {
                        if ("1".equals(appliClientDTO.getReqElecFaPiao())) {
                            appliClientDTO.setInvoiceType("026");
                        } else {
                            appliClientDTO.setInvoiceType("007");
                        }
                    }
                }
            }

            // 补充 投保人职业编码
            if (StringUtils.isNotEmpty(appliClientDTO.getOccupationCode())) {
                // The converted code replaces the original only when conversion returns something.
                // It is stored before the level lookup, so the level is looked up by the converted
                // code.
                String occupationCode = convertCode("SmallClassProfession", appliClientDTO.getOccupationCode());
                if(StringUtils.isNotEmpty(occupationCode)){
                    appliClientDTO.setOccupationCode(occupationCode);
                    // The grade is the first character and the type the first three. For example,
                    // "1234567" gives grade "1" and type "123".
                    appliClientDTO.setOccupationGrade(occupationCode.substring(0, 1));
                    appliClientDTO.setOccupationType(occupationCode.substring(0, 3));
                    appliClientDTO.setOccupationLevel(convertCode("occupationLevel", appliClientDTO.getOccupationCode()));
                }
            }
            // 补充 投保人ID
            if (ObjectUtil.isEmpty(appliClientDTO.getInsuredId())) {
                appliClientDTO.setInsuredId(String.valueOf(System.currentTimeMillis()));
            }
            // 投保人证件类型
            if (StringUtils.isEmpty(appliClientDTO.getIdentifyType())) {
                appliClientDTO.setIdentifyType("99");
            }
            // 投保人证件号
            if (StringUtils.isEmpty(appliClientDTO.getIdentifyNumber())) {
                // A missing identity number falls back to the applicant's name.
                appliClientDTO.setIdentifyNumber(appliClientDTO.getInsuredName());
            }
            serialNo++;
        }
    }

    /**
     * 被保险人出单参保信息补充
     */
    public void dataCompletionInsuredDTO(QuotePriceDTO quotePriceDTO) throws ApisDataCompletionException {
        List<InsuredDTO> insuredDTOList = quotePriceDTO.getInsuredList();
        // The first applicant's electronic-invoice choice applies to every insured, so the
        // applicant list must not be empty.
        AppliClientDTO appliClientDTO = quotePriceDTO.getAppliClient().get(0);
        Integer serialNo = 1;
        for (InsuredDTO insuredDTO : insuredDTOList) {
            // 补充 被保险人序列号
            if (ObjectUtils.isEmpty(insuredDTO.getSerialNo())) {
                insuredDTO.setSerialNo(serialNo);
            }
            // 补充 受益人方式
            if (ObjectUtils.isEmpty(insuredDTO.getBenefitModeCode())) {
                insuredDTO.setBenefitModeCode("1");
            }
            // 被保险人是否为投保人标志
            if (StringUtils.isEmpty(insuredDTO.getInsuredFlag())) {
                insuredDTO.setInsuredFlag("2");
            }
            //  补充 开票信息
            if (StringUtils.isEmpty(insuredDTO.getTaxPayerType())) {
                if ("1".equals(insuredDTO.getInsuredType())) {
                    insuredDTO.setTaxPayerType("04");
                } else {
                    insuredDTO.setTaxPayerType("05");
                }
            }
            if ("1".equals(appliClientDTO.getReqElecFaPiao())) {
                insuredDTO.setInvoiceType("026");
            } else {
                insuredDTO.setInvoiceType("026");
            }
            // 补充 被保险人职业编码
            if (StringUtils.isNotEmpty(insuredDTO.getOccupationCode())) {
                String occupationCode = convertCode("SmallClassProfession", insuredDTO.getOccupationCode());
                if(StringUtils.isNotEmpty(occupationCode)){
                    insuredDTO.setOccupationCode(occupationCode);
                }
                // Unlike the applicant path, grade and type come from whichever code remains,
                // converted or original, and only when it is longer than three characters. The
                // level is looked up even when conversion returned nothing.
                if (insuredDTO.getOccupationCode().trim().length() > 3) {
                    insuredDTO.setOccupationGrade(insuredDTO.getOccupationCode().substring(0, 1));
                    insuredDTO.setOccupationType(insuredDTO.getOccupationCode().substring(0, 3));
                }
                insuredDTO.setOccupationLevel(convertCode("occupationLevel", insuredDTO.getOccupationCode()));

            }
            // A cached ID takes precedence over any insured ID already on the request. A timestamp
            // is used only if the ID is still empty after this.
            if(StringUtils.isNotEmpty(insuredDTO.getInsuredIDCache())){
                insuredDTO.setInsuredId(insuredDTO.getInsuredIDCache());
            }
            // 补充 被保险人ID
            if (ObjectUtil.isEmpty(insuredDTO.getInsuredId())) {
                insuredDTO.setInsuredId(String.valueOf(System.currentTimeMillis()));
            }
            serialNo++;
        }
    }

    /**
     * 销售信息补充
     * @param saleResponseDTOList
     */
    public void dataCompletionSalesDTO(StanderRequest standerRequest,List<SaleResponseDTO> saleResponseDTOList) {
        QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        SalesDTO salesDTO = quotePriceDTO.getSales();
        // The first sale response supplies the agent and handler fields, so the list must hold at
        // least one entry.
        SaleResponseDTO saleResponseDTO = saleResponseDTOList.get(0);
        // Each field is copied only when it is blank on the request and the first response is not
        // null.
        if (StringUtils.isEmpty(salesDTO.getAgentName())  && ObjectUtils.isNotEmpty(saleResponseDTO)) {
            salesDTO.setAgentName(saleResponseDTO.getAgentName());
        }
        if (StringUtils.isEmpty(salesDTO.getAgreementNo())  && ObjectUtils.isNotEmpty(saleResponseDTO)) {
            salesDTO.setAgreementNo(saleResponseDTO.getAgreementCode());
        }
        if (StringUtils.isEmpty(salesDTO.getAgreementName())  && ObjectUtils.isNotEmpty(saleResponseDTO)) {
            salesDTO.setAgreementName(saleResponseDTO.getAgreementName());
        }
        if (StringUtils.isEmpty(salesDTO.getAgentType())  && ObjectUtils.isNotEmpty(saleResponseDTO)) {
            salesDTO.setAgentType(saleResponseDTO.getAgentType());
        }
        if (StringUtils.isEmpty(salesDTO.getAgentDetailType())  && ObjectUtils.isNotEmpty(saleResponseDTO)) {
            salesDTO.setAgentDetailType(saleResponseDTO.getSubAgentType());
        }
        if (StringUtils.isEmpty(salesDTO.getHandlerCode())  && ObjectUtils.isNotEmpty(saleResponseDTO)) {
            salesDTO.setHandlerCode(saleResponseDTO.getBdInfo().getBdCode());
        }
        if (StringUtils.isEmpty(salesDTO.getHandlerName())  && ObjectUtils.isNotEmpty(saleResponseDTO)) {
            salesDTO.setHandlerName(saleResponseDTO.getBdInfo().getBdName());
        }
        // The team code and name are overwritten on every call, unlike the fields above.
        salesDTO.setHandlerTeamCode(saleResponseDTO.getBdInfo().getBdTeamCode());
        salesDTO.setHandlerTeamName(saleResponseDTO.getBdInfo().getBdTeamName());
        //商队佣金信息set
        CommissionDTO commissionDTO = null;
        // One commission entry is built per sale response, and the resulting list replaces any
        // commission list already on the request.
        List<CommissionDTO> commissionDTOList = new ArrayList<>();
        for (SaleResponseDTO saleResponseDTO1 : saleResponseDTOList) {
            commissionDTO = CommissionDTO.builder().build();
            commissionDTO.setRoleAgentCode(saleResponseDTO1.getAgentCode());
            commissionDTO.setAgentFlag(saleResponseDTO1.getAgentFlag());
            commissionDTO.setCostType(saleResponseDTO1.getFeeType());
            commissionDTO.setCostRateUpper((double)saleResponseDTO1.getAgreementLimitRate());
            commissionDTO.setCostRate((double)saleResponseDTO1.getCommRate());
            commissionDTOList.add(commissionDTO);
        }
        //set进salesDTO;
        salesDTO.setCommissionList(commissionDTOList);
        // 补充 续保类型
        if("1".equals(quotePriceDTO.getMain().getRenewalFlag())){
            // The empty check keeps a null self-help flag from being unboxed. A null or false flag
            // yields renewal type "1", and true yields "2". Nothing is set when the renewal flag
            // is not "1".
            if (ObjectUtil.isNotEmpty(standerRequest.getQuotePriceServiceRequest().getRequestBody().getSelfHelpPlatform()) && standerRequest.getQuotePriceServiceRequest().getRequestBody().getSelfHelpPlatform()){
                salesDTO.setRenewalType("2");
            }else{
                salesDTO.setRenewalType("1");
            }
        }

    }

}
