/*
 * Wraps a policy activation reply as a shared response head plus a body holding the insurer's
 * application number, underwriting flag, status and premiums; both parts are Serializable.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp.policyActivate;

import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * @description:保单激活
 * @projectName: ralbero
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PolicyActivateResponse implements Serializable {

    private ResponseHeadDTO responseHead;
    private PolicyActivateResponseDTO responseBody;
}
