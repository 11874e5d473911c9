/*
 * Holds one refund endorsement request for a policy: serial number, policy number, refund and
 * audit dates, period count and refund premium.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.qiHu;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates the accessors, equals, hashCode, toString, a builder, and empty and full
 * constructors; dates stay plain strings, and the non-null rules in the field comments are left to
 * callers.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class QiHuData {

    /**
     * 批单的流水号(非空).
     * 传入：批改必须保证与原保单在一个支付标准下、同银行。
     */
    private String requestId;

    /**
     * 保单号；(非空)
     */
    private String policyNo;

    /**
     * 退保日期(非空)。
     * 说明：按照对应自然日收到推送日期退保，出单日期一般在退保日期之前或与其相同。
     * 出单日期小于保单起始日期的取保单起始日期。发票打印处理。
     */
    private String refundDate;

    /**
     * 退保生效日期(空)
     */
    private String refundEffectDate;

    /**
     * 批改确认日期（非空）；
     * 说明：如果有出单日期，则根据出单日期打印审核章、签名；否则根据此日期打印。
     * 场景：批改的自然日，发票打印处理，审核日期年月根据批改确认日期进行处理。
     * 说明：发票打印时传入
     */
    private String auditDate;

    /**
     * 批改期数(空)
     */
    private Integer periodNum;

    /**
     * 批改保费(非空)。
     */
    private BigDecimal refundPremium;
}
