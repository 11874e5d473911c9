package com.jd.ins.opengw.client.entity;

import lombok.Data;

/**
 * Reply of the open gateway. On success data arrives AES-encrypted and signed; OpenGwClient checks
 * sign and replaces data with the decrypted text.
 */
@Data
public class GatewayResponse {
    private String code;
    private String message;
    private String data;
    private String timestamp;
    private String sign;
}
