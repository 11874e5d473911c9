/*
 * Holds payment details, a transaction ID and total fee, created through Lombok's builder or
 * all-arguments constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 支付信息
 */
@Data
@Builder
@AllArgsConstructor
public class PayInfoDTO {

    private String transactionId;

    /**
     * BigDecimal keeps the fee as an exact decimal amount.
     */
    private BigDecimal totalFee;
}
