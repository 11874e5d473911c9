package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 已缴费信息
 * <li>订单号</li>
 * <li>缴费期号</li>
 * <li>缴费金额</li>
 * <li>缴费时间</li>
 *
 */
@Data
@Builder
@AllArgsConstructor
public class PayedOrderDTO {

    /**
     * 订单号
     */
    private String orderNo;

    /**
     * 缴费期号
     */
    private String currentPayNo;

    /**
     * 缴费金额
     */
    private BigDecimal currentPremium;

    /**
     * 缴费时间
     */
    private LocalDateTime payTime;
}
