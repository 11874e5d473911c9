/*
 * Pairs a RequestHeadDTO with an InsQuotePriceRuleRequestDto as one Serializable request.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.quotePriceRuler;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.io.Serializable;

/**
 * Java serialization writes both fields, so each referenced object must be serializable at runtime
 * or writing fails.
 */
@Builder
@AllArgsConstructor
@EqualsAndHashCode
@Data
@ToString
public class QuotePriceRulerServiceRequest implements Serializable {
    private RequestHeadDTO requestHead;
    private InsQuotePriceRuleRequestDto insQuotePriceRuleRequestDto;
}
