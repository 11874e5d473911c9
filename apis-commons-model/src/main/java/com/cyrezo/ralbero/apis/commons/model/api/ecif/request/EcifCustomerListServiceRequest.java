/*
 * Holds customer-list search filters plus paging, built with Lombok's builder; no field is
 * renamed, so JSON keys match the field names.
 */
package com.cyrezo.ralbero.apis.commons.model.api.ecif.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
public class EcifCustomerListServiceRequest {

    private String nameZhs;
    private String gender;
    private String cardNo;
    private String passport;
    private String otherCardNo;
    private String mobileNo;
    private String phoneNumber;
    private String policyRef;
    private String licenseNo;
    /**
     * This is a primitive int, so a builder that never sets pageNum or pageSize leaves it at zero
     * rather than null.
     */
    private int pageNum;
    private int pageSize;

}
