/*
 * Contract-signing notice with code, time, status and method, all kept as strings, so no time
 * parsing happens here.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment;

import java.io.Serializable;
import lombok.Data;

@Data
public class SignContractNotifyRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String contractCode;

    private String contractTime;

    private String contractStatus;

    private String contractMethod;
}
