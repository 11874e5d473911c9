/*
 * Carries the details needed to add one insured person to a policy: policy numbers, product,
 * premium and face amount, when the change was requested and takes effect, and the insured's
 * identity data. Bean Validation constraints reject blank or null required values. Jackson reads
 * transTime and subEffectiveTime as fourteen digits, year through seconds, with no separators.
 * Fastjson leaves out every field marked serialize = false when it writes this object.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates the accessors, equals, hashCode, toString, a builder and both constructors; the
 * no-argument constructor lets JSON libraries create the object before filling its fields. Among
 * the insured person's fields, phoneNo alone carries no constraint.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MxYqAddInsuredPolicyInfo {

    /**
     * 镜信保单号
     */
    @NotBlank(message = "镜信个人凭证号不能为空")
    private String mxPolicyNo;

    /**
     * V单保单号
     */
    @JSONField(serialize = false)
    private String tmpPolicyNo;

    /**
     * V单产品代码
     */
    @NotBlank(message = "产品代码不能为空")
    private String productCode;

    /**
     * V单保费
     */
    @NotNull(message = "保费不能为空")
    private Integer premium;

    /**
     * V单保额
     */
    @NotNull(message = "保额不能为空")
    private Integer faceAmount;

    /**
     * V单批改申请时间
     */
    @NotNull(message = "批改申请时间不能为空")
    @JsonFormat(pattern="yyyyMMddHHmmss")
    private LocalDateTime transTime;

    /**
     * V单批改生效时间
     */
    @NotNull(message = "批改生效时间不能为空")
    @JsonFormat(pattern="yyyyMMddHHmmss")
    private LocalDateTime subEffectiveTime;

    /**
     * V单被保人信息
     */
    @Valid
    @NotBlank(message = "被保人信息不能为空")
    private String insuredName;

    /**
     * V单被保人证件类型
     */
    @NotBlank(message = "证件类型不能为空")
    private String credentialType;

    /**
     * V单被保人证件号码
     */
    @NotBlank(message = "证件号码不能为空")
    private String credentialNo;

    /**
     * V单被保人性别
     */
    @NotBlank(message = "性别不能为空")
    private String gender;

    /**
     * V单被保人出生日期
     */
    @NotNull(message = "出生日期不能为空")
    private LocalDate birthday;

    /**
     * V单被保人与投保人关系
     */
    @NotBlank(message = "投被保人关系不能为空")
    private String relaType;

    /**
     * V单被保人电话号码
     */
    private String phoneNo;

    /**
     * V单计划代码
     */
    @JSONField(serialize = false)
    private String tmpPlanCode;

    /**
     * V单计划名称
     */
    @JSONField(serialize = false)
    private String tmpPlanName;

    /**
     * V单药品名称列表
     */
    @JSONField(serialize = false)
    private List<String> tmpMedicineNameList;
}
