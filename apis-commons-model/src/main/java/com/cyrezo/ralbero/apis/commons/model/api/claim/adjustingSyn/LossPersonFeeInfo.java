/*
 * Describes one fee line for an injured person: coverage kind, charge code, currency, approved
 * amount and disability level, with Lombok-generated members.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.adjustingSyn;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

@Data
@AllArgsConstructor
@Builder
@ToString
public class LossPersonFeeInfo {
    /** 险别 */
    private String kindCode;
    /** 费用项目 */
    private  String chargeCode;
    /** 币种 */
    private String currencyL;
    /** 核定金额 */
    private BigDecimal realFee;

    /**
     * Unlabelled amount; nothing in this class derives it from realFee.
     */
    private BigDecimal feeOffLoss;

    private String remark;
    /** 伤残级别 */
    private String maimLevel;


}
