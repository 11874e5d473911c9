/*
 * Serializable head with system code, message type, version, timestamp and signature, the same
 * five fields as PaymentGatewayRequestHeadDTO but without a builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment;

import java.io.Serializable;
import lombok.Data;

@Data
public class PaymentNotifyMessageRequestHeadDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String systemCode;

    private String msgtype;

    private String version;

    private String timestamp;

    private String sign;
}
