/*
 * A plain request holder, created through Lombok's builder or all-args constructor; fastjson
 * writes the annotated fields under snake_case keys.
 */
package com.cyrezo.ralbero.apis.commons.model.api.ecif.request;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Builder
@Data
@AllArgsConstructor
public class EcifCustomerPolicyServiceRequest {
    @JSONField(name = "customer_id")
    private String customerId;
    @JSONField(name = "customer_type")
    private String customerType;
    /**
     * This field has no JSONField annotation, so fastjson keeps the key insuredName.
     */
    private String insuredName;
    @JSONField(name = "policy_ref")
    private String policyRef;
}
