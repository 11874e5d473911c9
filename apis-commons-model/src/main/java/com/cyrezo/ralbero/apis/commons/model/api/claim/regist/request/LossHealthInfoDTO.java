/*
 * Health loss summary with amounts, day counts, currencies and a nested bill list, offering a
 * builder and both constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request;

import java.math.BigDecimal;
import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class LossHealthInfoDTO {

    private BigDecimal payRate;

    /**
     * The boxed Integer day counts stay null when unset, and unboxing such a null into an int
     * throws NullPointerException.
     */
    private Integer inHospitalDays;

    private Integer deductDays;

    private BigDecimal sumLossFee;

    private BigDecimal sumCalcPay;

    private BigDecimal sumRealPay;

    private String currencyL;

    private String currencyP;

    private BigDecimal thisAdjustmentAmount;

    private String goodsCode;

    private String kindCode;

    private List<DflossPersBillInfoDTO> dflossPersBillInfoList;

    private BigDecimal thisDeduct;

    private String dutyResult;
}
