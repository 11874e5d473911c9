/*
 * Holds one engineering-risk item: its location, contract, construction, maintenance and testing
 * details. Lombok generates the builder, accessors, equals/hashCode/toString and the all-args
 * constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * There is no no-args constructor, and the all-args constructor takes parameters in field order,
 * so reordering fields changes its signature.
 */
@Builder
@Data
@AllArgsConstructor
public class ItemEngineeringDTO {
    /**
     * This is a primitive, so a builder that never sets it yields 0 rather than null.
     */
    private int itemNo;
    private String riskType;
    private String itemAddressCountry;
    private String itemAddressProvince;
    private String itemAddressCity;
    private String itemAddressRegion;
    private String itemAddress;
    private String postCode;
    private String contractType;
    private String contractTitle;
    private String contractNature;
    private String contractAddress;
    private String contractDesc;
    private String contractNo;
    private Double contractValue;
    /**
     * Dates are plain strings, and no format is checked here.
     */
    private String contractStartDate;
    private String contractEndDate;
    private Integer contractDays;
    private String constructStartDate;
    private String constructEndDate;
    private String expectDate;
    private String maintenStartDate;
    private String maintenEndDate;
    /**
     * This is a String, while contractDays is an Integer.
     */
    private String maintenDays;
    private String testingStartDate;
    private String testingEndDate;
}
