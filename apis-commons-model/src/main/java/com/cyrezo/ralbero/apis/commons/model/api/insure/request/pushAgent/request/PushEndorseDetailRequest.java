/*
 * Pairs the shared request header with the endorsement detail body; Lombok generates accessors, a
 * builder and both constructors, leaving unset fields null.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.pushAgent.request;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 退保信息同步request
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PushEndorseDetailRequest {

    private RequestHeadDTO requestHead;
    /**
     * Body holding the policy and refund details.
     */
    private PushEndorseDetailRequestDTO requestBody;

}
