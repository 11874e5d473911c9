/*
 * Wraps one result value, with Lombok accessors, a builder and a one-argument constructor but no
 * no-argument constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.adjustingSyn;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
public class AdjustingSynServiceResponseDTO {
    /**
     * 赔款编号
     */
    private String compensateNo;
}
