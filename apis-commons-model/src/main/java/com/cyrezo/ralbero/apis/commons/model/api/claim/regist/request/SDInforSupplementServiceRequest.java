/*
 * Supplement request envelope using the SDRequestHeadDTO from the shuidi request package and a
 * body type from this package.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request;

import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDRequestHeadDTO;
import lombok.Data;

@Data
public class SDInforSupplementServiceRequest {

    private SDRequestHeadDTO head;

    private SDInforSupplementRequestDTO body;
}
