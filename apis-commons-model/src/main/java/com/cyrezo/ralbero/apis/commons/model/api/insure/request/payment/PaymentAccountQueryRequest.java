/*
 * Serializable account query that pairs a notify-message head with a body of account name, id
 * number and id type.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment;

import java.io.Serializable;
import lombok.Data;

@Data
public class PaymentAccountQueryRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private PaymentNotifyMessageRequestHeadDTO head;

    private PaymentAccountQueryRequestBodyDTO body;
}
