/*
 * Exchange-rate response holding only a ClaimExChangeRateResponseDTO body, with Lombok builder and
 * constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.exchangeRate.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ClaimExChangeRateResponse {

    private ClaimExChangeRateResponseDTO body;
}
