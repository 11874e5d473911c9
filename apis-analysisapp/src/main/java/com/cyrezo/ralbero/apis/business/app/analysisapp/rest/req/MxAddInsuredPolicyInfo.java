/*
 * One insured person's entry within the add-insured request. It carries the endorsement effective
 * time, order and product codes, premium and face amount, the insured person, and optional payment
 * and medicine details. The constraints on nested objects marked @Valid are checked as part of
 * validating this entry. The tmp fields are skipped when fastjson serializes the object and carry
 * no constraints.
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

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class MxAddInsuredPolicyInfo {
    /**
     * 批改生效日期
     */
    @NotNull(message = "批改生效日期不能为空")
    private LocalDateTime endorseEffectiveTime;
    /**
     * 镝信个人凭证号
     */
    @NotBlank(message = "镝信个人凭证号不能为空")
    private String mxPolicyNo;
    /**
     * 保司个人批单号
     */
    @JSONField(serialize = false)
    private String tmpPolicyNo;
    /**
     * 购买会员或购药订单号
     */
    @NotBlank(message = "购买会员或购药订单号不能为空")
    private String orderNo;
    /**
     * 产品代码
     */
    @NotBlank(message = "产品代码不能为空")
    private String productCode;
    /**
     * 保费
     */
    @NotNull(message = "保费不能为空")
    private Integer premium;
    /**
     * 保额
     */
    @NotNull(message = "保额不能为空")
    private Integer faceAmount;
    /**
     * 被保险人
     */
    @Valid
    @NotNull(message = "被保人信息不能为空")
    private MxStakeholderInfo stakeholderInfo;
    /**
     * 支付
     */
    @Valid
    private MxPaymentInfo paymentInfo;
    /**
     * 药品列表
     */
    @Valid
    private List<MxMedicineInfo> medicineList;
    /**
     * 费率表版本号
     */
    @NotBlank(message = "费率表版本号不能为空")
    private String premiumVersion;

    /**
     * 计划编号
     */
    @JSONField(serialize = false)
    private String tmpPlanCode;
    /**
     * 计划名称
     */
    @JSONField(serialize = false)
    private String tmpPlanName;
}
