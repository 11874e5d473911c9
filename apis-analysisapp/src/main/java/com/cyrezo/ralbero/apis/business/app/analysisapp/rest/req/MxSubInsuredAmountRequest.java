/*
 * Request body for a notice that an endorsement has reduced the insured amount and premium. The
 * javax.validation constraints reject missing required fields, and @Valid on paymentInfo checks
 * that nested object's constraints only when it is non-null. The tmp fields carry values between
 * internal service steps and are left out when fastjson serializes the object. Lombok generates
 * the accessors, the builder and both constructors.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req;

import com.alibaba.fastjson.annotation.JSONField;

import java.time.LocalDateTime;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 模型-减保批单通知接口请求
 */
@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class MxSubInsuredAmountRequest {

    /**
     * 理赔状态
     */
    @NotBlank(message = "理赔状态不能为空")
    private String claimStatus;

    /**
     * 保司团单号		原保司团险单号
     */
    @NotBlank(message = "保司团单号不能为空")
    private String contractNo;

    /**
     * 本次批减保额
     */
    @NotNull(message = "本次批减保额不能为空")
    private Integer endorseFaceAmount;

    /**
     * 本次批减保费
     */
    @NotNull(message = "本次批减保费不能为空")
    private Integer endorsePremium;

    /**
     * 原购药订单号
     */
    @NotBlank(message = "原购药订单号不能为空")
    private String orderNo;

    /**
     * 保司个人凭证号
     */
    @NotBlank(message = "保司个人凭证号不能为空")
    private String policyNo;

    /**
     * 镁信个人凭证号
     */
    @NotNull(message = "镁信个人凭证号不能为空")
    private String mxPolicyNo;

    /**
     * 批改申请日期		批改通知时间
     */
    @NotNull(message = "批改申请日期不能为空")
    private LocalDateTime transTime;

    /**
     * 批改生效日期
     */
    @NotNull(message = "批改生效日期不能为空")
    private LocalDateTime endorseEffectiveTime;

    /**
     * 付款清单
     */
    @Valid
    private MxSubInsuredAmountPaymentInfo paymentInfo;

    //--------------------临时

    /**
     * 创建者
     */
    @JSONField(serialize = false)
    private String tmpCreator;

    /**
     * 新增保单的主键
     */
    @JSONField(serialize = false)
    private String tmpPk;

    /**
     * 内部服务临时传递的对象
     */
    @JSONField(serialize = false)
    private Object tmpObj;

    /**
     * Like every tmp field, it has no validation constraint, so it may still be null when read.
     */
    @JSONField(serialize = false)
    private String tmpEndorseNo;

    /**
     * Kept separate from contractNo, which holds the insurer's number and must not be blank.
     */
    @JSONField(serialize = false)  //模型的团单号
    private String tmpMxContractNo;

    /**
     * Unvalidated and never serialized, so it is set only by internal code.
     */
    @JSONField(serialize = false)
    private String tmpEndorseType;

}
