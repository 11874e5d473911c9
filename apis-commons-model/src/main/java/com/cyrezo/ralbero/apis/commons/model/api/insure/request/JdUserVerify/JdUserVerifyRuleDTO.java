/*
 * Single entry of a response's ruleList, with its result, score, name, code and message plus its
 * own error fields.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.JdUserVerify;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
public class JdUserVerifyRuleDTO {
    private String  ruleResult;
    private String  ruleScore;
    private String  ruleName;
    private String  ruleCode;
    private String  msg;
    private String  errorCode;
    private String  errorMsg;
}
