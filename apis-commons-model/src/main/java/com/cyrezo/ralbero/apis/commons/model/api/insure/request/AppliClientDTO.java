/*
 * Client record for an application with identity, occupation, invoice, contact and tax strings, a
 * Date birthday and an expands list, with a builder and both constructors.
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
public class AppliClientDTO {

    private String insuredName;

    private String identifyNumber;

    /**
     * serialNo is a boxed Integer, so it is null until set, and unboxing it then throws
     * NullPointerException.
     */
    private Integer serialNo;

    private String insuredFlag;

    private String insuredType;

    private String taxPayerType;

    private String invoiceType;

    private String reqElecFaPiao;

    private String occupationCode;

    private String occupationGrade;

    private String occupationType;

    private String insuredId;

    private String identifyType;

    private String orignInsuredIdyNo;

    private String orignInsuredNam;

    private String insuredEname;

    private String mobile;

    private String contactPhone;

    private String reqFaPiao;

    private String invoiceTitle;

    private String reqMail;

    private String mailType;

    private String phAddress;

    private String vatBankAccount;

    private String insuredAddress;

    private Date birthday;

    private String email;

    private String sex;

    private String taxPayerId;

    /**
     * expands is a list of ExpandDTO key and value pairs, and nothing here stops two entries from
     * sharing one key.
     */
    private List<ExpandDTO> expands;

    private String occupationLevel;

    private String operatorType;

    /**
     * age is a String here, while InsuredDTO keeps age as an Integer, so copying between the two
     * needs a conversion.
     */
    private String age;
}
