/*
 * Holds one fee line of a personal-loss claim registration request: clause, insurance-type and
 * liability-category codes with their names, money amounts as BigDecimal, rate and day counts as
 * Integer, and free-text detail and remark. It has no logic of its own; Lombok generates
 * accessors, equals/hashCode and toString.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * With no no-arg constructor declared, instances come from the builder or the all-arguments
 * constructor, whose parameters follow field declaration order, so reordering fields changes that
 * constructor's signature; every field is a reference type and may stay null.
 */
@Data
@AllArgsConstructor
@Builder
public class LossPersonFeeInfoDTO {

    /**
     * 条款代码**
     */
    private String clauseCode;

    /**
     * 条款名称**
     */
    private String clauseName;

    /**
     * 险种代码**
     */
    private String kindCode;

    /**
     * 险种名称**
     */
    private String kindName;

    /**
     * 责任类别**
     */
    private String chargeCode;

    /**
     * 责任类别名称**
     */
    private String chargeName;

    /**
     * 第三者责任**
     */
    private BigDecimal thirdFee;

    /**
     * 损失费用**
     */
    private BigDecimal feeLoss;

    /**
     * 免赔金额**
     */
    private BigDecimal deductAmout;

    /**
     * 赔付比例**
     */
    private Integer claimRate;

    /**
     * 实赔金额**
     */
    private BigDecimal sumRealPay;

    /**
     * 费用减免**
     */
    private BigDecimal feeOffLoss;

    /**
     * 每日限额**
     */
    private BigDecimal amountPerDay;

    /**
     * 住院天数**
     */
    private Integer hosDays;

    /**
     * 免赔天数**
     */
    private Integer deductDays;

    /**
     * 伤残等级**
     */
    private String maimLevel;

    /**
     * 第三者费用**
     */
    private String thirdFeeDetail;

    /**
     * 减免费用**
     */
    private BigDecimal feeOffDetail;

    /**
     * 备注**
     */
    private String remark;
}
