/*
 * Holds one payment-plan entry, built through the Lombok builder or either constructor, with
 * accessors from @Data; the amount is a BigDecimal and the three dates are LocalDateTime without a
 * zone.
 */
package com.cyrezo.ralbero.apis.commons.model.api.analysis.request;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-args constructor takes fields in declaration order (payNo, planStartDate, planEndDate,
 * planFee, payCompleteFlag, payDate, payAccount), so reordering fields changes its signature.
 */
@Data
@AllArgsConstructor
@Builder
@NoArgsConstructor
public class PayPlanInfo {

    /**
     * id
     */
    private String payNo;

    /**
     * æœŸå§‹æ—? å¿…å¡«ç±»å‹æ—¶é—´
     */
    private LocalDateTime planStartDate;
    /**
     * æœŸå·æ—? å¿…å¡«ç±»å‹æ—¶é—´
     */
    private LocalDateTime planEndDate;

    /**
     * è®¡åˆ’é‡‘é¢? å¿…å¡«ç±»å‹Number
     */
    private BigDecimal planFee;
    /**
     * ä»˜æ¬¾æ ‡è®°
     */
    private String payCompleteFlag;
    /**
     * ä»˜æ¬¾æ—¥æœŸ
     */
    private LocalDateTime payDate;

    /**
     * ä»˜æ¬¾è´¦æˆ·
     */
    private String payAccount;

}
