/*
 * Holds a notification's trade status and message text as plain strings.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.Data;

@Data
public class PaymentNotifyDTO {

    private String tradeStatus;

    private String msg;
}
