/*
 * Pairs a response header with a body holding the main menu information of one queried
 * endorsement.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates accessors, both constructors and a builder.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class EndorseQueryResponse {

    /**
     * 输出报文头
     */
    private ResponseHeadDTO responseHead;

    /**
     * 输出内容
     */
    private EndorseQueryResponseDTO responseBody;
}
