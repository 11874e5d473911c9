/*
 * Wraps a claim currency exchange-rate query response as a list holding one RateInfoDTO entry per
 * currency.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.exchangeRate.resp;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * @Description：理赔查询币种汇率返回
 */
@Data
@AllArgsConstructor
@Builder
public class ClaimExChangeRateResponseDTO {

    private List<RateInfoDTO> rateLists;
}
