/*
 * Customer information nested inside the eco_claim extra-field JSON: the insured company's name,
 * industry, registered capital amount and currency, address, business scope and business code. It
 * also holds lists of certificate and beneficiary entries; Lombok @Data supplies the accessors.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.consts.config;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/*
 * 客户信息
 */
@Data
public class CcustomerInfoConfigJsonVo {
    private String insureComName;
    private String industryName;
    private BigDecimal registCapitalAmount;
    private String registCapitalCurrency;
    private String insureComAddress;
    private String insureComBussScope;
    private String insureComBusinessCode;
    private List<CcustomerCertifyInfoConfigJsonVo> ccustomerCertifyInfo;
    private List<CcustomerBeneficiaryInfoConfigJsonVo> ccustomerBeneficiaryInfo;
}
