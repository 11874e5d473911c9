/*
 * Groups a claim's registration, claim and compensation identifiers with its list of payees into
 * one request object.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.claimPayeeInfo;

import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.PayeeInfo;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.List;

/**
 * With no no-args constructor, instances come only from the builder or the all-args constructor.
 */
@Data
@Builder
@AllArgsConstructor
public class ClaimPayeeInfoRequestDTO {

    private String registNo;
    private String claimNo;
    private String compensateNo;
    private String compensateType;
    private List<PayeeInfo> payeeInfoList;


}
