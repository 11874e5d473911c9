/*
 * Pairs a response header with a surrender trial-calculation body, the two parts of one reply
 * message.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok adds accessors, an empty constructor for setter-based filling, and a builder.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class RefundCalculateServiceResponse {
    //报文头
    private ResponseHeadDTO responseHead;
    //报文体
    private RefundCalculateServiceResponseDTO responseBody;
}
