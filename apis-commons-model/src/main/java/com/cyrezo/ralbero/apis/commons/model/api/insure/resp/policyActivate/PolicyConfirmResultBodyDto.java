/*
 * Carries a policy-confirm response body as two plain strings, a business number and an underwrite
 * flag; any field left out of the builder stays null.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp.policyActivate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class PolicyConfirmResultBodyDto implements Serializable {
    private String businessNo;
    private String underwriteFlag;

}
