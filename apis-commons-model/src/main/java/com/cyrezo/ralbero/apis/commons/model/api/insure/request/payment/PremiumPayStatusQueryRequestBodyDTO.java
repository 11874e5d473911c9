/*
 * Body of the premium payment status query, holding only the policy number, built through Lombok's
 * builder or constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.io.Serializable;

@Data
@AllArgsConstructor
@Builder
public class PremiumPayStatusQueryRequestBodyDTO implements Serializable {
    /**
     * 保单号
     */
    private String policyNo;
}
