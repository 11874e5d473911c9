/*
 * Wraps a request header and a policy submission body into one serializable issuance request that
 * Lombok can build or construct empty.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/** 出单服务 **/
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class PolicyConfirmRequest implements Serializable {
    private RequestHeadDTO requestHead;
    /**
     * Issuance reuses the submission body type.
     */
    private PolicySubmitRequestDTO requestBody;


}
