/*
 * Wraps a reconciliation detail batch as the request body under a shared request head.
 */
package com.cyrezo.ralbero.apis.commons.model.api.analysis.request;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Only the all-fields constructor and the builder create instances, and neither checks head or
 * body for null.
 */
@Data
@AllArgsConstructor
@Builder
public class ThirdpBillCheckDetailRequest {
	/**
	 * RequestHead
	 */
	private RequestHeadDTO requestHead;
	/**
	 * RequestBody
	 */
    private ThirdpBillCheckDetail requestBody;
}
