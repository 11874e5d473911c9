/*
 * Carries a claim lookup's customer, policy and registration identifiers, built with Lombok's
 * builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.ecif.request;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class EcifClaimServiceRequest {

    /**
     * Fastjson reads and writes this field under the key customer_id.
     */
    @JSONField(name = "customer_id")
    private String customerId;
    private String policyNo;
    private String registrationNo;
}
