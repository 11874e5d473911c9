/*
 * Wraps an endorsement list query result as a response header plus a body holding the endorsement
 * entries and paging counts.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class EndorseListQueryResponse {

    /**
     * 输出报文头
     */
    private ResponseHeadDTO responseHead;

    /**
     * 输出内容
     */
    private EndorseListQueryResponseDTO responseBody;
}
