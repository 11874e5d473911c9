/*
 * Single-field body that holds the policy number returned by the lookup.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@AllArgsConstructor
@Data
@Builder
public class PolicyNoGetResponseDTO {

	private String prePolicyNo; // 保单号

}
