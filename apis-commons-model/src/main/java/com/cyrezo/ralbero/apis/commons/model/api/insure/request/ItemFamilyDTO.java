/*
 * Family item holding item and detail numbers, address parts, pet and chip fields, and the
 * insured's serial number.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.Data;

@Data
public class ItemFamilyDTO {

    private Integer itemNo;

    private Integer itemDetailNo;

    private String itemAddressCountry;

    private String itemAddressProvince;

    private String itemAddressCity;

    private String itemAddressRegion;

    private String isImplantChip;

    private String chipNo;

    /**
     * petBirth is a String, so this type does not check it as a date.
     */
    private String petBirth;

    private String insuredType;

    private String petType;

    private String petSex;

    private String itemAddress;

    private Integer insuredSerialNo;
}
