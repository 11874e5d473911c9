/*
 * Flat Lombok holder for one underwriting query result: the flag, policy and endorsement numbers,
 * premium, and policy status with its effective and expiry times.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;
import java.time.LocalDateTime;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmployeeUnderWriteQueryResponseDTO {

    private String underwriteFlag;

    private String policyNo;

    private String endorseNo;

    private String agencyPolicyRef;

    /**
     * BigDecimal keeps the premium exact, with no binary floating-point rounding.
     */
    private BigDecimal totalPremium;

    private LocalDateTime effectiveDate;

    private String policyStatus;

    private LocalDateTime expireDate;
}
