/*
 * Returns an endorsement service call result as a response header plus a body carrying the
 * endorsement application.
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
public class EndorseServiceResponse {

    /**
     * 输出报文头
     */
    private ResponseHeadDTO responseHead;

    /**
     * 输出内容
     */
    private EndorseServiceResponseDTO responseBody;
}
