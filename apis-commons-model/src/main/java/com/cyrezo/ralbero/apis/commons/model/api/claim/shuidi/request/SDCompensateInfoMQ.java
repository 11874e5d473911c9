/*
 * Message wrapper around a single SDCompensateInfoDTO body.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request;

import lombok.Data;

@Data
public class SDCompensateInfoMQ {

    private SDCompensateInfoDTO body;
}
