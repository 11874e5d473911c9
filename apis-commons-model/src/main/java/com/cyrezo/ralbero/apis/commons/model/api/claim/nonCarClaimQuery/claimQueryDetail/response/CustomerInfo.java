/*
 * Holds an insured customer's details as plain fields with no logic of their own. The first group
 * covers the person: nationality, occupation, address, mobile number and identity document. The
 * second group covers the insured's company: its name, address, business scope, business code and
 * licence.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

import java.util.Date;

/**
 * Lombok generates accessors, equals, hashCode and a builder, and the all-args constructor takes
 * the fields in declaration order. No no-argument constructor is generated. The certificate expiry
 * date is kept as text, while the licence expiry date is a Date.
 */
@Data
@Builder
@AllArgsConstructor
@ToString
public class CustomerInfo {

    /** 国籍 */
    private String insuredNationality;

    /** 职业 */
    private String insuredOccupation;

    /** 被保险人地址类型 */
    private String insuredAddressType;

    /** 被保险人联系地址 */
    private String insuredAddress;

    /** 被保险人手机 */
    private String insuredMobile;

    /** 被保险人证件类型 */
    private String identifyType;

    /** 被保险人证件号 */
    private String identifyNumber;

    /** 被保险人证件有效期至 */
    private String insuredCertifyValidDate;

    /** 被保险人单位名称 */
    private String insureComName;

    /** 被保险人单位地址 */
    private String insureComAddress;

    /** 单位经营业务范围 */
    private String insureComBussScope;

    /** 单位业务代码 */
    private String insureComBusinessCode;

    /** 单位执照名称 */
    private String insureComLicenseName;

    /** 单位执照号码 */
    private String insureComLicenseNo;

    /** 单位执照有效期至 */
    private Date insureComLicenseDate;

}
