/*
 * Plain data holder that groups a list of payee records with a registration number and a claim
 * number.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response.PayPersonInfo;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PayPersonVo {
    
    /**
     * Left null when the builder or no-argument constructor does not set it, since no default is
     * given.
     */
    private List<PayPersonInfo> payPersonInfoList;
    
    private String registNo;
    
    private String claimNo;
    
}
