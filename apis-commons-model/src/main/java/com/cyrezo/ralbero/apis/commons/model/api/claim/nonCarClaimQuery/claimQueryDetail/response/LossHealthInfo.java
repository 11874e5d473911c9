package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

import java.math.BigDecimal;

/**
 * 人伤信息
 */
@Data
@Builder
@AllArgsConstructor
@ToString
public class LossHealthInfo {
    /**
     * 条款代码
     */
    private String clauseCode;
    /**
     * 险别代码
     */
    private String kindCode;
    /**
     * 计算类别
     */
    private String lossFeeType;
    /**
     * 损失金额币种
     */
    private String currencyL;
    /**
     * 损失金额
     */
    private String sumLossFee;
    /**
     * 自费（绝对免赔）金额
     */
    private String deductAmout;
    /**
     * 免赔率
     */
    private String deductibleRate;
    /**
     * 赔付率
     */
    private String claimRate;
    /**
     * 补助
     */
    private String allowance;
    /**
     * 住院天数
     */
    private String inHospitalDays;
    /**
     * 扣除天数
     */
    private String deductDays;
    /**
     * 伤残等级
     */
    private String maimLevel;
    /**
     * 赔款计算公式
     */
    private String formula;
    /**
     * 计算赔款
     */
    private String sumCalcPay;
    /**
     * 汇率
     */
    private String exchRateL;
    /**
     * 赔款币种
     */
    private String currencyP;
    /**
     * 实际赔款
     */
    private BigDecimal sumRealPay;
    /**
     * 备注
     */
    private String remark;

}
