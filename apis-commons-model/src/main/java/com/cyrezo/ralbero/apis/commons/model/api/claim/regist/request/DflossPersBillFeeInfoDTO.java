/*
 * Carries one fee category's totals (code, total amount, two own-pay amounts, remark), with Lombok
 * generating accessors, equality, an all-fields constructor and a builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.math.BigDecimal;

@Data
@AllArgsConstructor
@Builder
public class DflossPersBillFeeInfoDTO {

    /**
     * 费用分类代码
     没有明细时传空
     */
    private String medicineType;
    /**
     * 费用总金额
     */
    private BigDecimal sumAmount;
    /**
     * 自负金额
     */
    private BigDecimal ownPay;
    /**
     * 个人自负
     */
    private BigDecimal ownExpense;
    /**
     * 费用类型名称（上期）
     */
    private String remark;

}
