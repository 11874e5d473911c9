/*
 * Carries one instalment payment record to be saved. It names the order, user, channel and policy,
 * and holds the instalment number, amount, payment status, failure reason and due date. fastjson
 * writes payTime and dueDate as fourteen-digit strings: year, month, day, hour, minute and second
 * with no separators.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

@Builder
@Data
@AllArgsConstructor
public class InstallmentPayRecordSaveRequestDTO {

    /**
     * 订单号
     */
    private String orderNo;

    /**
     * 用户code
     */
    private String userCode;

    /**
     * 渠道code
     */
    private String channelCode;

    /**
     * 保单号
     */
    private String policyNo;

    /**
     * 期次
     */
    private Integer payNo;

    /**
     * 支付金额
     */
    private BigDecimal payAmount;

    /**
     * 支付时间
     */
    @JSONField(format = "yyyyMMddHHmmss")
    private Date payTime;

    /**
     * 支付状态
     */
    private String payStatus;

    /**
     * 支付失败原因
     */
    private String payFailReason;

    /**
     * 应还日期
     */
    @JSONField(format = "yyyyMMddHHmmss")
    private Date dueDate;
}
