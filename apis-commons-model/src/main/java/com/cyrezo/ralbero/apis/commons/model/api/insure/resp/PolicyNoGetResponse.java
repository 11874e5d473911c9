/*
 * Pairs a response head with a body carrying the fetched policy number, built through Lombok.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@AllArgsConstructor
@Data
@Builder
public class PolicyNoGetResponse {

	private ResponseHeadDTO responseHead;// 返回报文头
	private PolicyNoGetResponseDTO responseBody;// 返回报文体
}
