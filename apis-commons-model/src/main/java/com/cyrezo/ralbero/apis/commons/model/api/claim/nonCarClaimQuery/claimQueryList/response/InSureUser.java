/*
 * Carries an insured person's name and identity number; without a no-argument constructor, create
 * it through the builder or the two-field constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

@Data
@AllArgsConstructor
@Builder
@ToString
public class InSureUser {

    /**
     * 被保人 此字段表示被保人信息
     */
    private String insuredName;

    /**
     * 被保人证件号码 此字段表示被保人证件号码
     */
    private String identifyNumber;
}
