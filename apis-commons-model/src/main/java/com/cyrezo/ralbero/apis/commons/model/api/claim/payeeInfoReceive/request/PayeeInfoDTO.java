/*
 * Four plain string fields describing one payee; @Data generates their getters, setters, equals,
 * hashCode and toString.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.payeeInfoReceive.request;

import lombok.Data;

@Data
public class PayeeInfoDTO {

    private String payObjectKind;

    private String payeeName;

    private String bankCode;

    private String accountNo;
}
