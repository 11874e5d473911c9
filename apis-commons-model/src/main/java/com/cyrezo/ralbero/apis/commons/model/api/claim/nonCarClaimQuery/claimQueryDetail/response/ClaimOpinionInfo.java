/*
 * Holds one opinion entry of a claim query detail response as a Lombok data class, built through
 * its builder or all-arguments constructor, with no no-argument constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 <opinionInfo> 核赔意见
 **/
@Data
@Builder
@AllArgsConstructor
public class ClaimOpinionInfo {
    private String description;
    private String auditState;
    private String operatorCode;
    private String operatorName;
    private String comCode;
    /**
     * Unlike underwriteDate, this operation date is a plain String, so its format is whatever the
     * supplier sends and nothing here parses it.
     */
    private String operateDate;
    private String remark;
    private String underwriteUser;
    private Date underwriteDate;
}
