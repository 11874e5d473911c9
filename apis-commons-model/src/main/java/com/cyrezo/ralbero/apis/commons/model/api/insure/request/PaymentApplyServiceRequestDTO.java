package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.math.BigDecimal;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * <p>Title:PaymentApplyServiceRequestDTO</p>
 */
@Data
@AllArgsConstructor
@Builder
public class PaymentApplyServiceRequestDTO {


    /**
     * 机构代码
     */
    private String agencyCode;

    /**
     * 订单总金额
     */
    private BigDecimal totalPremium;

    /**
     * 支付服务平台分配的用户渠道号
     */
    private String payAppid;

    /**
     * 支付成功通知地址
     */
    private String notifyUrl;

    /**
     * 保单list
     */
    private List<PolicyInfoDTO> policyList;

    /**
     * 是否需要续期扣款
     */
    private String renewalPayFlag;

    /**
     * 签约通知地址
     */
    private String contractNotifyUrl;

    /**
     * 订单号
     */
    private String orderNo;

    /**
     * 分期标志：空或none：不分期交费，2表示不允许分期；1：允许分期交费
     */
    private String entrustPayFlag;
}
