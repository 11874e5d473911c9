/*
 * Pairs the shared payment gateway request head with a withholding-contract body; Lombok adds
 * accessors, a builder and both the no-arg and all-args constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PaymentContractServiceRequest {

    /**
     * The same head type is reused by PaymentGatewayServiceRequest and RenewalContractRequest.
     */
    private PaymentGatewayRequestHeadDTO head;

    private WithholdingContractRequestDTO body;
}
