/*
 * Plain data holder for a claim's insurance and consultation details: policy numbers, patient
 * identity, consultation text, hospital, prescription and ICD-10 diagnosis code.
 */
package com.cyrezo.ralbero.apis.business.app.jdhapp.rest.req;

import lombok.Data;

@Data
public class JdhClaimInsuranceInfoRequest {
    /**
     * JDH保单号
     */
    private String policyNo;
    /**
     * JDH险种编码
     */
    private String prodTypeCode;
    /**
     * 保险保单号
     */
    private String partnerPolicyNo;
    /**
     * 问诊ID
     */
    private Long diagId;
    /**
     * 患者ID
     */
    private Long patientId;
    /**
     * 患者身份证号
     */
    private String patientCardId;
    /**
     * 患者姓名
     */
    private String patientName;
    /**
     * 问诊创建日期
     */
    private String diagCreateDate;
    /**
     * 疾病描述
     */
    private String diseaseDesc;
    /**
     * 疑似患病
     */
    private String possible;
    /**
     * 医生建议
     */
    private String doctorAdvise;
    /**
     * 医院名称
     */
    private String hospitalName;
    /**
     * 医院编码
     */
    private String hospitalCode;
    /**
     * 处方单号
     */
    private Long prescriptionId;
    /**
     * 疾病名称
     */
    private String diseaseName;
    /**
     * 疾病icd10代码
     */
    private String icd10Str;
}
