/*
 * Lombok data holder pairing a policy reference with its download URL, created through the builder
 * or the all-args constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class EmployeePolicyResoneseBodyDTO {

    private String policyRef;

    private String downloadUrl;
}
