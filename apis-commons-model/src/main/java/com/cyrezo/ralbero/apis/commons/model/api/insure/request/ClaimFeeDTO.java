package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 理赔费用信息
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class ClaimFeeDTO {
    //保单号
    private String policyNo;

    //金额
    private BigDecimal money  ;
}
