/*
 * Parameters for a risk-management check: a trace id, a token and a printRuleLog flag kept as a
 * String.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.Data;

@Data
public class RiskManagemengCheckServiceParamDTO {

    private String traceId;

    private String token;

    private String printRuleLog;
}
