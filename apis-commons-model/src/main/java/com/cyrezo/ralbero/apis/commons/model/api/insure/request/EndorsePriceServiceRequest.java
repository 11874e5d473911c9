/*
 * Pairs a RequestHeadDTO with an EndorsePriceRequestDTO body; Lombok supplies accessors, a builder
 * and both constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class EndorsePriceServiceRequest {

    private RequestHeadDTO requestHead;

    private EndorsePriceRequestDTO requestBody;

}
