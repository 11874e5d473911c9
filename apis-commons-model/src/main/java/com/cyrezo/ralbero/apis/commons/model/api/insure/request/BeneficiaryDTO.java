/*
 * Beneficiary entry of five strings; birthday and share are strings, so their formats and ranges
 * are left to callers.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.Data;

@Data
public class BeneficiaryDTO {

    private String beneficiaryName;

    private String identifyNumber;

    private String identifyType;

    private String birthday;

    private String share;
}
