/*
 * Pairs a response head with a policy-confirm body as one serializable result; Lombok generates
 * accessors, a builder and an all-arguments constructor, but no no-argument one.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp.policyActivate;

import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.io.Serializable;

@Data
@AllArgsConstructor
@Builder
public class PolicyConfirmResult implements Serializable {
    private ResponseHeadDTO responseHead;
    private PolicyConfirmResultBodyDto responseBody;
}
