/*
 * Holds the case-closing date, the case-opening date and the code of the user who opened the case.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A no-argument constructor exists alongside the builder, so an instance can start empty and be
 * filled through setters.
 */
@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class RecaseInfo {
    /**
     * 结案日期
     */
    private Date endCaseDate;
    /**
     * 立案人代码
     */
    private String openCaseUserCode;
    /**
     * 立案日期
     */
    private Date openCaseDate;
}
