/*
 * Lombok generates accessors, a builder and an all-args constructor for a policy-detail payload.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@AllArgsConstructor
@Data
@Builder
public class PolicyDetailResponseDTO {

	private PolicyDTO policy; // 保单详情信息
	private String newApplyNo; // 续保单号

}
