/*
 * Serializable renewal-contract response that reuses PaymentGatewayResponseHeadDTO, whose code is
 * an Integer, with a RenewalContractResponseDTO body.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp.payment;

import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PaymentGatewayResponseHeadDTO;
import java.io.Serializable;
import lombok.Data;

@Data
public class RenewalContractResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private PaymentGatewayResponseHeadDTO head;

    private RenewalContractResponseDTO body;
}
