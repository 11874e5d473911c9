package com.cyrezo.ralbero.apis.commons.model.api.insure.resp.payment;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.io.Serializable;

/**
 * 退款结果查询-退款信息查询出参body
 */
@Data
@AllArgsConstructor
@Builder
public class RefundQueryResponseBodyVo implements Serializable {

    /**
     * 保单号
     */
    private String policyNo;

    /**
     * 退款状态，参考代码表refundStatus如下：
     * 1-准许退款
     * 4-退款成功
     * 5-退款失败
     */
    private String refundStatus;

    /**
     * 退款失败原因
     */
    private String message;
}
