/*
 * Carries the court code and the requested guarantee amount. The amount is a BigDecimal, which
 * holds decimal values exactly.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.math.BigDecimal;

@Data
@Builder
@AllArgsConstructor
public class LitigationRateRequestDTO {

    //法院编码
    private String cSqfy;

    //申请担保金额
    private BigDecimal nDbje;

}
