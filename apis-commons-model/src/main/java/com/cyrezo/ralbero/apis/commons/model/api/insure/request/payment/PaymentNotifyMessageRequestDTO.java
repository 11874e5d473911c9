/*
 * Serializable notify message that carries only a body and declares no head field.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment;

import java.io.Serializable;
import lombok.Data;

@Data
public class PaymentNotifyMessageRequestDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private PaymentNotifyMessageRequestBodyDTO body;
}
