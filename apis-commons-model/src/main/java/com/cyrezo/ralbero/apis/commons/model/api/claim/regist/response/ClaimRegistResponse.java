/*
 * Registration response built from a CommonResponseHead and a body, with a builder and both
 * constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response;

import com.cyrezo.ralbero.apis.commons.model.api.claim.CommonResponseHead;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ClaimRegistResponse {

    private CommonResponseHead head;

    private ClaimRegistResponseDTO body;
}
