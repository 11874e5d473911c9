/*
 * Returns the claim number produced by the adjusting sync service as a single-field response.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
public class AdjustingSynServiceResponseDTO {

    // 理赔号
    private String compensateNo;

}
