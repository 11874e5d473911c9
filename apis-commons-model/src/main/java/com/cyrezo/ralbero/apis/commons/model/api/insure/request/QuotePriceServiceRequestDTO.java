/*
 * Carries quote price data plus a set of Boolean flags and an origin string. Because the flags are
 * wrapper types, any flag the builder leaves unset stays null rather than false.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class QuotePriceServiceRequestDTO {

    private QuotePriceDTO quotePrice;

    private Boolean selfHelpPlatform;

    private Boolean asyncFlag;

    private String asyncOriginRequest;

    private Boolean isThyriod;

    private Boolean isOptional;

    private Boolean isErrorPlanCode;

}
