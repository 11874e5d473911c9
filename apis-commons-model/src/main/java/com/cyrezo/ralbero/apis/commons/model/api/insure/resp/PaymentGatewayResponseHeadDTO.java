package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.Data;

/**
 * Head of the payment gateway answers: code 0 means success, message explains a failure.
 */
@Data
public class PaymentGatewayResponseHeadDTO {

    private Integer code;

    private String message;
}
