/*
 * Sends a payment gateway body under the shared PaymentGatewayRequestHeadDTO head; build it with
 * the Lombok builder, or with the no-arg constructor and setters.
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
public class PaymentGatewayServiceRequest {

    private PaymentGatewayRequestHeadDTO head;

    private PaymentGatewayRequestBodyDTO body;
}
