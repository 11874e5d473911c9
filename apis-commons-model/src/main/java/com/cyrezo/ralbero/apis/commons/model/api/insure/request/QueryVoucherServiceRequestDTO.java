/*
 * Voucher query criteria: voucher number, policy number, applicant list and a date range, all
 * optional.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class QueryVoucherServiceRequestDTO {
    private String voucherNo;
    private List<AppliClientDTO> applicantInformation;
    private String policyNo;
    /**
     * The Lombok-made getters and setters pass this same Date object in and out, so changing it
     * also changes the request.
     */
    private Date startDate;
    private Date endDate;
}
