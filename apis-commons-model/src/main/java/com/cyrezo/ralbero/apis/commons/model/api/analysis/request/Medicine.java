/*
 * Holds one medicine line for an analysis request: the store it came from, the medicine's code and
 * name, its fee and its unit count.
 */
package com.cyrezo.ralbero.apis.commons.model.api.analysis.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.math.BigDecimal;

/**
 * The fee is a BigDecimal, which keeps decimal amounts exact. medicineUnits is a boxed Integer, so
 * a missing count stays null rather than becoming zero. Lombok adds both constructors and a
 * builder.
 */
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Data
@ToString
public class Medicine {

    /**
     * 门店机构代码
     */
    private String storeCode;

    /**
     * 门店机构名称
     */
    private String storeName;

    /**
     * 药品代码
     */
    private String medicineCode;

    /**
     * 药品名称
     */
    private String medicineName;

    /**
     * 药费
     */
    private BigDecimal medicineFee;

    /**
     * 药品数量
     */
    private Integer medicineUnits;
}
