/*
 * Bundles a quote price rule request with a response code and an error message, so a caller gets
 * the request back alongside the outcome; it is not serializable.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp.quotePriceRule;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.quotePriceRuler.InsQuotePriceRuleRequestDto;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
public class QuotePriceRetVo {
    private InsQuotePriceRuleRequestDto insQuotePriceRuleRequestDto;
    private String responseCode;
    private String errorMsg;
}
