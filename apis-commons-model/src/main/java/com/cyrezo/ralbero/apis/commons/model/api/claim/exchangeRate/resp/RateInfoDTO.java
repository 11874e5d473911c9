/*
 * One currency's entry in the exchange-rate response, with Lombok-generated accessors and builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.exchangeRate.resp;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * @Description：币种汇率信息
 */
@Data
@AllArgsConstructor
@Builder
public class RateInfoDTO {

    private String exchCurrency;

    private String exchCurrencyCnname;

    /**
     * BigDecimal keeps the rate's decimal digits exact.
     */
    private BigDecimal exchRate;

}
