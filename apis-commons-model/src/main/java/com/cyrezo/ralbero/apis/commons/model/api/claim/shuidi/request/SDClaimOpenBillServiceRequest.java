/*
 * Open-bill request envelope of an SDRequestHeadDTO head and the open-bill body.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request;

import lombok.Data;

@Data
public class SDClaimOpenBillServiceRequest {

    private SDRequestHeadDTO head;

    private SDClaimOpenBillRequestDTO body;
}
