/*
 * Wraps the shared request header and a policy activation body into one envelope.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.policyActivate;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * No builder here, so build it through the two-argument constructor or setters.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class PolicyActivateServiceRequest {
    /*请求公共传参头*/
    private RequestHeadDTO requestHead;
    /*请求参数体*/
    private PolicyActivateRequestDTO requestBody;
}
