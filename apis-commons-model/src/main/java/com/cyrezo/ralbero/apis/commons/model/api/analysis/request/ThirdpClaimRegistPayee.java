/*
 * Payee of a third-party claim: bank, account, payment method and type, identity, and the two
 * nested lists payeeAmlList and payeeAmlComList. Its claimAmount and lossAmount are kept as
 * String, not as numbers, so any arithmetic has to parse them first.
 */
package com.cyrezo.ralbero.apis.commons.model.api.analysis.request;

import java.util.List;
import lombok.Data;

@Data
public class ThirdpClaimRegistPayee {

    private String compensateType;

    private String payeeName;

    private String payeeAccount;

    private String payeeAmlType;

    private String bankCode;

    private String bankName;

    private String paymentMethod;

    private String paymentType;

    private String claimAmount;

    private String lossAmount;

    private List<ThirdpClaimRegistPayeeAml> payeeAmlList;

    private List<ThirdpClaimRegistPayeeAmlCom> payeeAmlComList;

    private String payeeNumber;

    private String payeeIdentityType;

    private String payeeIdentityNumber;
}
