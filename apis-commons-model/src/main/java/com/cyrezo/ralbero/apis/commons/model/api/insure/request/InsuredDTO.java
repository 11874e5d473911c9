/*
 * Insured person record with identity, contact, occupation, premium, period and plan fields, plus
 * nested beneficiary and item-kind lists, built through the Lombok builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.util.Date;
import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InsuredDTO {

    private String insuredName;

    /**
     * idNumber and idType are separate from identifyNumber and identifyType further down, and the
     * same holds for birthDate and birthday and for gender and sex; setting one field of a pair
     * leaves the other null.
     */
    private String idNumber;

    private String idType;

    private Date birthDate;

    /**
     * premium and grossPremium are Double, which is binary floating point, so a sum such as 0.1 +
     * 0.2 gives 0.30000000000000004 where the BigDecimal fields elsewhere would give 0.3.
     */
    private Double premium;

    private String mobile;

    private String email;

    private String gender;

    private Integer serialNo;

    private String benefitModeCode;

    private String insuredFlag;

    private String taxPayerType;

    private String insuredType;

    private String invoiceType;

    private String occupationCode;

    private String insuredIDCache;

    private String insuredId;

    private Date birthday;

    private String identifyNumber;

    private String insuredEname;

    private String contactPhone;

    private String identifyType;

    private String socialSecurityFlag;

    private List<BeneficiaryDTO> beneficiary;

    private String secondIdNum;

    private String secondIdType;

    private String sex;

    private String benefitOrder;

    private String relationToAppnt;

    private String occupationLevel;

    /**
     * age is an Integer here but a String in AppliClientDTO.
     */
    private Integer age;

    private Double grossPremium;

    private String insuredAddress;

    private String corporationName;

    private String orignInsuredNam;

    private String orignInsuredIdyNo;

    private String operatorType;

    private Date insuredStartDate;

    private Date insuredEndDate;

    private Integer itemNo;

    private String goodsCode;

    private String goodsName;

    private List<ItemKindDTO> itemKind;

    private String occupationGrade;

    private String occupationType;

    private String rationCode;

    private String rationName;
}
