/*
 * Carries a request to add insured amount, checked by Bean Validation and mapped to and from JSON
 * by fastjson, with Lombok supplying accessors, both constructors and a builder. @Valid cascades
 * the checks into each medicine entry and into the payment info. The medicine list itself may be
 * null, but the payment info may not. The three tmp fields carry no constraints and are left out
 * when fastjson serializes the object.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req;

import com.alibaba.fastjson.annotation.JSONField;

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
 * @description: 加保请求体
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class MxAddInsuredAmountRequest {

    @NotBlank(message = "项目代码不能为空")
    @JSONField(name = "projectCode")
    private String mxProjectCode;

    /**
     * This field has no JSONField name, so it and the later fields use their field names as JSON
     * keys.
     */
    @NotBlank(message = "镔信团单号不能为空")
    private String mxContractNo;

    @NotBlank(message = "保司团单号不能为空")
    private String contractNo;


    /**
     * This identifier and policyNo are checked independently, so each must be non-blank on its
     * own.
     */
    @NotBlank(message = "镔信个人凭证号不能为空")
    private String mxPolicyNo;

    @NotBlank(message = "保司个人凭证号不能为空")
    private String policyNo;

    @NotBlank(message = "购药订单号不能为空")
    private String orderNo;

    /**
     * 批改生效时间
     */
    @NotNull(message = "批改生效时间不能为空")
    private LocalDateTime endorseEffectiveTime;

    /**
     * 本次批改保额
     */
    @NotNull(message = "本次批改保额不能为空")
    private Integer endorseFaceAmount;

    /**
     * 本次批改保费
     */
    @NotNull(message = "本次批改保费不能为空")
    private Integer endorsePremium;

    /**
     * 折扣金额
     */
    @NotNull(message = "折扣金额不能为空")
    private Integer allowanceFee;


    /**
     * 费率表版本号
     */
    @NotBlank(message = "费率表版本号不能为空")
    private String premiumVersion;

    /**
     * 用药信息
     */
    @Valid
    private List<MxMedicineInfo> medicineList;

    /**
     * 支付信息
     */
    @Valid
    @NotNull(message = "支付信息不能为空")
    private MxPaymentInfo paymentInfo;

    /**
     * 计划编码
     */
    @JSONField(serialize = false)
    private String  tmpPlanCode;
    /**
     * 计划名称
     */
    @JSONField(serialize = false)
    private String  tmpPlanName;
    /**
     * 批单号
     */
    @JSONField(serialize = false)
    private String tmpEndorseNo;
}
