/*
 * Carries anti-money-laundering details about an insured company, such as registered capital,
 * address, business scope and code, plus lists of certificate and beneficiary records. Lombok
 * @Data supplies the accessors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.analysis.request;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/**
 * 大数据反洗钱反恐怖融资信息
 *
 */
@Data
public class ThirdpClaimRegistPayeeAmlCom {
    private String insureComName;
    private String insureIndustry;
    private BigDecimal registCapitalAmount;
    private String registCapitalCurrency;
    private String insureComAddress;
    private String insureComBussScope;
    private String insureComBusinessCode;
    private List<ThirdpCustomerCertifyInfo> ccustomerCertifyInfo;
    private List<ThirdpCustomerBeneficiaryInfo> ccustomerBeneficiaryInfo;

}
