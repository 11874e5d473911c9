/*
 * Pairs one product scheme's summary info with its risk list, as a Lombok bean with builder and
 * value equality.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.jdh;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@ToString
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Data

public class ProductScheme {
    ProductSchemeInfo productSchemeInfo;
    /**
     * Stays null unless set, since neither the builder nor the no-arg constructor gives it a
     * default.
     */
    List<RiskInfo> riskList;
}
