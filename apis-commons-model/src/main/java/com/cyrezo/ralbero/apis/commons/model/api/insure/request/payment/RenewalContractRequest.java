/*
 * Serializable renewal-contract request that reuses the payment gateway head from the request
 * package and carries a RenewalContractRequestDTO body, filled through setters.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PaymentGatewayRequestHeadDTO;
import java.io.Serializable;
import lombok.Data;

@Data
public class RenewalContractRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private PaymentGatewayRequestHeadDTO head;

    private RenewalContractRequestDTO body;
}
