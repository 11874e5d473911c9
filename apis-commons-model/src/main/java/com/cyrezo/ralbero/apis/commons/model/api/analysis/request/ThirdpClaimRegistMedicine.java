/*
 * One medicine line of a third-party claim: the store, the medicine code and name, the fee as
 * BigDecimal and an Integer unit count.
 */
package com.cyrezo.ralbero.apis.commons.model.api.analysis.request;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class ThirdpClaimRegistMedicine {

    private String storeCode;

    private String storeName;

    private String medicineCode;

    private String medicineName;

    private BigDecimal medicineFee;

    private Integer medicineUnits;
}
