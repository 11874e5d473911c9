/*
 * Describes a request header: a transaction id, type and time, plus the requesting party and its
 * business number.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.evaluate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;

/**
 * The no-args constructor lets an empty instance be filled field by field through setters.
 */
@Data
@AllArgsConstructor
@Builder
@NoArgsConstructor
public class RequestHeadDTO {

    private String transID;
    private String transType;
    private Date transTime;
    private String reqParty;
    private String reqPartyBizNo;

}
