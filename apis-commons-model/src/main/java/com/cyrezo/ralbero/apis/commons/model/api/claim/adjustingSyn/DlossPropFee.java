/*
 * Carries one property loss item: claimed and verified price and quantity, depreciation, loss
 * level and salvage value, with Lombok accessors, equality, builder and all-fields constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.adjustingSyn;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

/**
 * The generated equals compares BigDecimal fields by value and scale, so 1.0 and 1.00 are not
 * equal.
 */
@Data
@AllArgsConstructor
@Builder
@ToString
public class DlossPropFee{
    /**
     * 定损项目
     */
    private String lossItemName;
    /**
     * 币种
     */
    private String currencyL;
    /**
     * 单价
     */
    private BigDecimal unitPrice;
    /**
     * 数量
     */
    private BigDecimal lossQuantity;
    /**
     * 核定单价
     */
    private BigDecimal veriUnitPrice;
    /**
     * 核定数量
     */
    private BigDecimal veriLossQuantity;
    /** 单位 */
    private String unitCode;
    /** 折旧率 */
    private BigDecimal depreRate;
    /** 定损等级 */
    private BigDecimal lossLevel;
    /** 残值 */
    private BigDecimal recyclePrice;

    private String remark;


}
