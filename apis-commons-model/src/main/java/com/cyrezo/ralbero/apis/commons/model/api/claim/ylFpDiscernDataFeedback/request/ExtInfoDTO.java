/*
 * Holds optional extra details for a claim: the outpatient, admission and discharge dates, the
 * medication and diagnosis types, the disease, the hospital, the operation, and another insurer's
 * compensation number.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.ylFpDiscernDataFeedback.request;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Lombok adds no no-argument constructor here, so instances come only from the builder or from the
 * all-args constructor, which takes the fields in declaration order.
 */
@Data
@AllArgsConstructor
@Builder
public class ExtInfoDTO {

    /**
     * 门诊日期
     */
    private Date outpatientDate;

    /**
     * 入院日期
     */
    private Date hospitalDate;

    /**
     * 出院日期
     */
    private Date dischardeDate;

    /**
     * 用药类型
     */
    private String medicalCategory;

    /**
     * 诊断类型
     */
    private String diagnosisType;

    /**
     * 疾病名称
     */
    private String diseaseName;

    /**
     * 疾病代码
     */
    private String diseaseCode;

    /**
     * 就诊医院
     */
    private String agency;

    /**
     * 手术
     */
    private String operation;

    /**
     * 其他保险补偿款单号
     */
    private String thirdPartyCostNo;
}
