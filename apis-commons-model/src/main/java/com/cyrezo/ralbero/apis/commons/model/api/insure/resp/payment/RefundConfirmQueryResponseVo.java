/*
 * Carries the result of a refund confirmation query; Lombok supplies accessors, a builder and an
 * all-arguments constructor, so with no no-argument constructor, instances come only from those
 * two.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp.payment;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 退款确认查询-出参vo
 */
@Data
@AllArgsConstructor
@Builder
public class RefundConfirmQueryResponseVo implements Serializable {

    /**
     * 成功标记 0-成功；1-失败；
     */
    private Integer status;

    /**
     * 成功信息:0:成功；1:失败或异常，需要关注其它节点
     */
    private String statusText;

    /**
     * 1:查询成功；2：查询失败
     */
    private String data;

    /**
     * 退款金额
     */
    private BigDecimal payFee;

    /**
     * Kept apart from responseBody, which holds the reply's main content.
     */
    private ResponseVo responseVo;

    /**
     * 请求响应正文
     */
    private RefundConfirmQueryResponseBodyVo responseBody;
}
