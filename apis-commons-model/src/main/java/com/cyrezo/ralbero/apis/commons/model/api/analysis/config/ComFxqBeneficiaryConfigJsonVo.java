/*
 * Holds one beneficiary's details as plain strings: name, nationality, occupation, address and its
 * type, an identity document with number and validity, and relationships to the insured and to the
 * payee, each kept as a code plus its name.
 */
package com.cyrezo.ralbero.apis.commons.model.api.analysis.config;

import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode, toString and a no-argument constructor; no field
 * is validated, so any may be null.
 */
@Data
public class ComFxqBeneficiaryConfigJsonVo {
    /**
     * 受益人姓名
     */
    private String beneficiaryName;
    /**
     * 国籍
     */
    private String beneficiaryNationality;
    /**
     * 职业
     */
    private String beneficiaryOccupation;
    /**
     * 地址类型
     */
    private String beneficiaryAddressType;
    /**
     * 详细地址
     */
    private String beneficiaryAddress;
    /**
     * 证件类型
     */
    private String beneficiaryCertifyType;
    /**
     * 证件号码
     */
    private String beneficiaryCertifyNo;
    /**
     * 证件有效期
     */
    private String beneficiaryCertifyValidDate;
    /**
     * 与被保险人关系代码
     */
    private String insuredRelationCode;
    /**
     * 与被保险人关系名称
     */
    private String insuredRelationName;
    /**
     * 关系详情
     */
    private String insuredRelationDetail;
    /**
     * 与领款人关系代码
     */
    private String payeeRelationCode;
    /**
     * 与领款人关系名称
     */
    private String payeeRelationName;

}
