package com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req;

import java.math.BigDecimal;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 转账结果通知订单
 */

@Data
public class MxTransferNoticeOrder {

    /** 保司团单号 **/
    @NotBlank(message = "保司团单号不能为空")
    private String contractNo;

    /** 镁信个人凭证号 **/
    @NotBlank(message = "镁信个人凭证号不能为空")
    private String mxPolicyNo;

    /** 保司个人凭证号 **/
    @NotBlank(message = "保司个人凭证号不能为空")
    private String policyNo;

    /** 购买会员或购药订单号 **/
    @NotBlank(message = "购买会员或购药订单号不能为空")
    private String orderNo;

    /** 保费 **/
    @NotNull(message = "保费不能为空")
    private BigDecimal premium;

}
