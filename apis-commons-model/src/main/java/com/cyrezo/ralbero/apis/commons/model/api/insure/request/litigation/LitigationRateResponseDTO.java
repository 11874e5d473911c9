/*
 * Lombok data object for rate, insured-amount, premium and maximum-application limits, built by
 * builder or all-arguments constructor; rates are Double while every monetary field is BigDecimal.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@AllArgsConstructor
@Data
@Builder
public class LitigationRateResponseDTO {
    /**
     * 最低费率
     */
    private Double minRate;
    /**
     * 最高费率
     */
    private Double maxRate;
    /**
     * 最低保额
     */
    private BigDecimal minAmount;
    /**
     * 最高保额
     */
    private BigDecimal maxAmount;
    /**
     * 最低保费
     */
    private BigDecimal minPremium;
    /**
     * 最高承保额度
     */
    private BigDecimal maxApplyAmount;
}
