/*
 * One insured person's record: identity and names, birth date and age, occupation, contact data,
 * underwriting results and answers, beneficiaries, premium, cover dates, and links to a main
 * insured, built via Lombok's builder or either constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuestionAndAnswerDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.UndwrtResultDTO;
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
public class InsuredIdvDTO {

    private String identifyType;

    private String identifyNumber;

    /**
     * Underwriting results for this person; null unless set, because the builder does not default
     * it to an empty list.
     */
    private List<UndwrtResultDTO> undwrtResults;

    private String insuredType;

    private Date birthday;

    private String insuredName;

    /**
     * itemNo, age, serialNo and mainSerialNo are Integer, so each stays null when unknown instead
     * of 0.
     */
    private Integer itemNo;

    private Integer age;

    private String tiRads;

    private String acr;

    private String occupationCode;

    private String occupationLevel;

    private String insuredOccupation;

    private Integer serialNo;

    private String insuredFlag;

    /**
     * mainSerialNo, mainInsuredIdNumber, mainInsuredName and mainInsuredIdType describe a main
     * insured; nothing here checks that they agree.
     */
    private Integer mainSerialNo;

    /**
     * insuredIDCache and insuredId are separate strings; this class does not keep them in step.
     */
    private String insuredIDCache;

    private String insuredId;

    private String benefitModeCode;

    private String pinFlag;

    private String manualUwId;

    private String uwID;

    private List<QuestionAndAnswerDTO> questionAnswers;

    /**
     * Double, so summed premiums can carry binary rounding error, unlike the BigDecimal premiums
     * in EmpUwresultBodyDTO.
     */
    private Double premium;

    private String mainInsuredIdNumber;

    private String mainInsuredName;

    private String operatorType;

    /**
     * Accessor names follow these spellings (getOrignInsuredIdyNo, getOrignInsuredNam), so
     * renaming the fields changes the accessors callers use.
     */
    private String orignInsuredIdyNo;

    private String orignInsuredNam;

    private Date startDate;

    private Date endDate;

    private String insuredEname;

    private String mobile;

    private String contactPhone;

    private String socialSecurityFlag;

    /**
     * Fully qualified to select the BeneficiaryDTO of the resp package.
     */
    private List<com.cyrezo.ralbero.apis.commons.model.api.insure.resp.BeneficiaryDTO> beneficiary;

    private String country;

    private String sex;

    private String resideAddressId;

    private String insuredAddress;

    private String linkerName;

    private String linkerPhone;

    /**
     * The same BasicsPolicyDTO type that PushPolicyInsured carries.
     */
    private BasicsPolicyDTO basicsPolicy;

    private String secondIdNum;

    private String secondIdType;

    private String email;

    private String benefitOrder;

    private String relationToAppnt;

    private String planCode;

    private String occupationGrade;

    private String occupationType;

    private String mainInsuredIdType;

    private String relationToInsured;
}
