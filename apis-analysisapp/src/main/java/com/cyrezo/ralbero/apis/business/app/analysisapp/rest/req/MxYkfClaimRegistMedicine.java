/*
 * Holds one medicine line of a claim registration: pharmacy and drug identifiers, unit price in
 * fen and quantity.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req;

import lombok.Data;

/**
 * No field has validation constraints, so any of them may be null.
 */
@Data
public class MxYkfClaimRegistMedicine {


    /**
     * 药店代码
     */
    private String storeCode;

    /**
     * 药店名称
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
     * 单价（分）
     */
    private Integer medicineFee;

    /**
     * 数量
     */
    private Integer medicineUnits;
}
