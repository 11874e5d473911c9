/*
 * Cargo item with route country, province and port codes and names, conveyance details and
 * amounts.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class ItemCargoDTO {

    private Integer itemNo;

    private String conveyanceType;

    private String startSiteCountryCode;

    private String targetSiteCountryCode;

    private String fromProvince;

    private String toProvince;

    private String targetSitePortCode;

    private String startSitePortCode;

    private String itemDetailCode;

    private String itemDetailName;

    private String itemDetailList;

    /**
     * indemnifyLimit and sumInsured are BigDecimal, while quantity and cargoValue below are
     * Strings that this type does not parse or check.
     */
    private BigDecimal indemnifyLimit;

    private BigDecimal sumInsured;

    private String conveyanceName;

    /**
     * startDate is a String, so this type enforces no date format.
     */
    private String startDate;

    private String quantity;

    private String cargoValue;

    private String startSitePortName;

    private String startNameDesc;

    private String targetNameDesc;

    private String targetSitePortName;
}
