package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.Date;

/**
 * 核保信息
 *
 */
@Data
@Builder
@AllArgsConstructor
public class UnderWriteInfo {

    /**
     * 核保日期
     */
    private Date underWriteDate;

    /**
     * 核保结论
     */
    private String underWriteFlag;
}
