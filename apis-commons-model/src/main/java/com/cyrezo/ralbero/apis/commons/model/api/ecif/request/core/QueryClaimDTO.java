/*
 * Holds claim query criteria as plain strings; Lombok generates the builder, all-args constructor,
 * accessors, equals and hashCode.
 */
package com.cyrezo.ralbero.apis.commons.model.api.ecif.request.core;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Builder
@Data
@AllArgsConstructor
public class QueryClaimDTO {
    private String systemSource;
    private String policyNo;
    private String custNo;
    private String registrationNo;
}
