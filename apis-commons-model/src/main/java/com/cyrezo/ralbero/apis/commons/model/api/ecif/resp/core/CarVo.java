/*
 * Carries a vehicle's plate, VIN and engine numbers; Lombok generates accessors, equality,
 * constructor and builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.core;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
public class CarVo {
    private String licensePlate;
    private String vinNo;
    private String engineNo;
}
