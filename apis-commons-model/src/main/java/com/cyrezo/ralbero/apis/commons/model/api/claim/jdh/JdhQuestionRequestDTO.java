/*
 * Holds one online-consultation record sent for a claim: policy identifiers, consultation and
 * patient IDs, diagnosis text, hospital and prescription, plus detailed ICD-10 diagnoses.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.jdh;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Fields are public and also get Lombok getters and setters, so callers may use either;
 * diseaseName packs several names into one comma-separated string, and diagCreateDate is plain
 * text with no format enforced here.
 */
@Builder
@Data
@AllArgsConstructor
public class JdhQuestionRequestDTO {

    //保单号（马甲号）
    public String policyNo;

    //商业产品id
    public String prodTypeCode;

    //商业保单号（大保单）
    public String partnerPolicyNo;

    //关联的问诊单号
    public Long diagId;

    //问诊人ID
    public Long patientId;

    //问诊人的身份证
    public String patientCardId;

    //问诊人的用户名
    public String patientName;

    //问诊时间
    public String diagCreateDate;

    //患者主诉
    public String diseaseDesc;

    //初步诊断结论
    public String possible;

    //医生建议
    public String doctorAdvise;

    //问诊医院名称
    public String hospitalName;

    //医院编码
    public String hospitalCode;

    //处方单ID
    public Long prescriptionId;

    //初步诊断疾病名称，多值以逗号分隔
    public String diseaseName;

    //详细诊断结论
    public List<Icd10> icd10List;

}
