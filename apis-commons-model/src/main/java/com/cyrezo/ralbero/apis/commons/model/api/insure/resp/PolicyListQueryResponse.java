/*
 * Wraps a policy list query reply as a head and body pair, with accessors and a builder supplied
 * by Lombok.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.io.Serializable;

@AllArgsConstructor
@Data
@Builder
public class PolicyListQueryResponse implements Serializable {

	private ResponseHeadDTO responseHead;// 返回报文头
	private PolicyListQueryResponseDTO responseBody;// 返回报文体
}
