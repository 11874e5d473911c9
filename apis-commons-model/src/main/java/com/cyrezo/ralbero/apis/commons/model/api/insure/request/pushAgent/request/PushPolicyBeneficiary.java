/*
 * Holds one beneficiary's details for a push-policy request as a plain Lombok data object, created
 * through the generated builder or all-args constructor, since no no-args constructor is declared.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.pushAgent.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.Date;

@Data
@Builder
@AllArgsConstructor
public class PushPolicyBeneficiary {

    private  String beneficiaryName;
    private  Integer insuredSerialNo;
    private  String beneficiaryAddress;
    private  String identifyType;
    private  String identifyNumber;
    /**
     * Birthday and age are set independently, and nothing here keeps the two consistent.
     */
    private  Date birthday;
    private  Integer age;
    private  String sex;
    private  String nationality;
    private  String postAddress;
    private  String postCode;
    private  String phoneNumber;
    private  String mobile;
    private  String email;
    private  String insuredId;
    private  String relation;
    private  String share;
    private  String benefitOrder;
}
