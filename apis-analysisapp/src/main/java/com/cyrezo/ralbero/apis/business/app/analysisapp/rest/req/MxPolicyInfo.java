/*
 * Request data for one policy, checked by Bean Validation: policy number, product code, premium,
 * face amount and stakeholder info must be present, and @Valid carries the checks into the nested
 * objects. Payment info may be null, but when given its own constraints apply.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req;

import com.alibaba.fastjson.annotation.JSONField;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 保单信息
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class MxPolicyInfo {

    /**
     * 保单号
     */
    @NotBlank(message = "镁信个人凭证号不能为空")
    private String mxPolicyNo;

    /**
     * fastjson leaves this out when serializing, and it has no constraint, so it may be null.
     */
    @JSONField(serialize = false)
    private String tmpPolicyNo;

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
     * 利益人信息
     */
    @Valid
    @NotNull(message = "被保人信息不能为空")
    private MxStakeholderInfo stakeholderInfo;

    /**
     * 支付信息
     */
    @Valid
    private MxPaymentInfo paymentInfo;

    /**
     * Like tmpPolicyNo, this is left out of fastjson output and not validated.
     */
    @JSONField(serialize = false)
    private String tmpPlanCode;

    /**
     * This is also left out of fastjson output.
     */
    @JSONField(serialize = false)
    private String tmpPlanName;

}
