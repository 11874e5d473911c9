/*
 * Wraps one InsQuotePriceRuleRequestDto, so equality and hash depend only on that field.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.quotePriceRuler;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Builder
@AllArgsConstructor
@EqualsAndHashCode
@Data
@ToString
public class QuotePriceReqVo {

    private InsQuotePriceRuleRequestDto insQuotePriceRuleRequestDto;
}
