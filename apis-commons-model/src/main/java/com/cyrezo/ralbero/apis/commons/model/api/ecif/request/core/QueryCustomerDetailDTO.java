/*
 * Holds customer detail query criteria as plain strings, with a Lombok-generated builder,
 * constructor and accessors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.ecif.request.core;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Builder
@Data
@AllArgsConstructor
public class QueryCustomerDetailDTO {
    private String systemSource;

    /**
     * These are the person-related criteria, set apart from the source and vehicle fields.
     */
    private String insuredName;
    private String identifyNumber;
    private String identifyType;
    private String custNo;

    /**
     * These are the vehicle identifiers; any field left unset on the builder stays null.
     */
    private String licensePlate;
    private String vinNo;
    private String engineNo;
}
