/*
 * Holds the four string fields of a response header, with a builder and both constructors; this
 * ResponseHeadDTO is a separate type from the one of the same name in the regist response package.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ResponseHeadDTO {

    private String errorCode;

    private String errorMessage;

    private String responseCode;

    private String transID;
}
