/*
 * Same shape as ThirdpClaimResponse: a single ThirdpClaimResponseHead and nothing else.
 */
package com.cyrezo.ralbero.apis.commons.model.api.analysis.resp;

import lombok.Data;

@Data
public class ThirdpClaimSupplementResponse {

    private ThirdpClaimResponseHead head;
}
