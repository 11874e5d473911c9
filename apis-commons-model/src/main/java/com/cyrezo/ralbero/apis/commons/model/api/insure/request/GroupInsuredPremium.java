/*
 * Holds one insured person's premium outcome, including an error code and message, as String
 * fields with Lombok accessors, a builder and an all-argument constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.io.Serializable;

@Data
@AllArgsConstructor
@Builder
public class GroupInsuredPremium implements Serializable {

    private String insuredName;
    private String identifyNumber;
    private String premium;
    private String insuredType;
    private String serialNo;
    private String itemNo;
    private String errorCode;
    private String errorMessage;
}
