/*
 * Carries the single policy number sent as the body of a policy query request.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class BasicsPolicyQueryRequestDTO {

    /**
     * 保单号
     */
    private String policyNo;
}
