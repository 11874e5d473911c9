/*
 * Pairs a shared request head with a reconciliation task body to form one task request.
 */
package com.cyrezo.ralbero.apis.commons.model.api.analysis.request;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

/**
 * The generated toString prints both head and body through their own toString methods.
 */
@Data
@AllArgsConstructor
@Builder
@ToString
public class ThirdpBillCheckTaskRequest {
	/**
	 * RequestHead
	 */
	private RequestHeadDTO requestHead;
	/**
	 * RequestBody
	 */
    private ThirdpBillCheckTaskRequestDTO requestBody;
}
