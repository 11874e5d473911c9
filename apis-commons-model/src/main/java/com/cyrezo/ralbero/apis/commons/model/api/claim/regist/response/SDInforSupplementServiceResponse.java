/*
 * Supplement response of head and body; it has no builder, so instances come from the two-argument
 * constructor or from the setters.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SDInforSupplementServiceResponse {

    private ResponseHeadDTO head;

    private InforSupplementServiceResponseDTO body;
}
