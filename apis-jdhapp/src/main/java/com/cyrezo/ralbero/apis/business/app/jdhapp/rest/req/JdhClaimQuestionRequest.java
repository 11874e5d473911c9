/*
 * Request body for a claim question, carrying the same policy, patient, consultation, hospital and
 * diagnosis fields as JdhClaimInsuranceInfoRequest plus a uuid. Bean Validation annotations mark
 * the required fields, but they take effect only when a validator is run on the object.
 * getNotNullName exposes those required fields by name.
 */
package com.cyrezo.ralbero.apis.business.app.jdhapp.rest.req;

import java.util.Arrays;
import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class JdhClaimQuestionRequest {
    /**
     * JDH保单号
     */
    @NotBlank(message = "JDH保单号不能为空")
    public String policyNo;
    /**
     * JDH险种编码
     */
    @NotBlank(message = "JDH险种编码不能为空")
    public String prodTypeCode;
    /**
     * 保险保单号
     */
    @NotBlank(message = "保司保单号不能为空")
    public String partnerPolicyNo;
    /**
     * 问诊单号
     */
    @NotNull(message = "问诊单号不能为空")
    public Long diagId;
    /**
     * 患者ID
     */
    @NotNull(message = "患者ID不能为空")
    public Long patientId;
    /**
     * 患者身份证号
     */
    @NotBlank(message = "患者身份证号不能为空")
    public String patientCardId;
    /**
     * 患者姓名
     */
    @NotBlank(message = "患者姓名不能为空")
    public String patientName;
    /**
     * 问诊单创建时间
     */
    @NotBlank(message = "问诊单创建时间不能为空")
    public String diagCreateDate;
    /**
     * 疾病描述
     */
    public String diseaseDesc;
    /**
     * 疑似患病
     */
    public String possible;
    /**
     * 医生建议
     */
    public String doctorAdvise;
    /**
     * 医院名称
     */
    @NotBlank(message = "医院名称不能为空")
    public String hospitalName;
    /**
     * 医院编码
     */
    @NotBlank(message = "医院编码不能为空")
    public String hospitalCode;
    /**
     * 处方单号
     */
    @NotNull(message = "处方单号不能为空")
    public Long prescriptionId;
    /**
     * 疾病名称
     */
    @NotBlank(message = "疾病名称不能为空")
    public String diseaseName;
    /**
     * 疾病的ICD10代码
     */
    @NotBlank(message = "疾病ICD10代码不能为空")
    public String icd10Str;

    /**
     * uuid has no constraint and is not in the required-name list, so it may stay null.
     */
    private String uuid;

    /**
     * 必填字段名列表
     */
    public List<String> getNotNullName() {
        // Kept in step with the annotations by hand: the 13 names are exactly the @NotBlank and
        // @NotNull fields. A new required field needs both the annotation and an entry here.
        List<String> names = Arrays.asList("policyNo", "prodTypeCode", "partnerPolicyNo", "diagId", "patientId", "patientCardId",
                "patientName", "diagCreateDate", "hospitalName", "hospitalCode", "prescriptionId", "diseaseName", "icd10Str");
        // Arrays.asList gives a fixed-size list, so add or remove throws
        // UnsupportedOperationException. A new list is built on each call.
        return names;
    }
}
