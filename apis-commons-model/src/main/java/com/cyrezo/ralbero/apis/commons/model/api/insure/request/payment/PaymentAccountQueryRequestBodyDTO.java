/*
 * Account holder data for an account query: account name, ID number and ID type as strings,
 * serializable with a fixed serial version.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment;

import java.io.Serializable;
import lombok.Data;

@Data
public class PaymentAccountQueryRequestBodyDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String accountName;

    private String idNumber;

    private String idType;
}
