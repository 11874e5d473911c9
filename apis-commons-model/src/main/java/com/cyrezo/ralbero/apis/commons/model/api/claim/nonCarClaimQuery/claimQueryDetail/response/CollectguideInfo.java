/*
 * Plain data holder for one entry of a claim detail response; Lombok generates accessors, equals,
 * hashCode, toString, an all-arguments constructor and a builder, but no no-argument constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
public class CollectguideInfo {
    private String docCode;
    private String docName;
    /**
     * Stored as text rather than a number, so callers must parse it before doing arithmetic.
     */
    private String picCount;
    private Date endDate;
    private String provideInd;
    private String collectInd;
    private String operatorCode;
    private Date operateDate;
    private String makeCom;
}
