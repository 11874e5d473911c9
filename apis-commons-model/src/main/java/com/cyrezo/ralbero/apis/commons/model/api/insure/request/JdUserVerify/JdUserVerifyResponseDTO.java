/*
 * Response object grouping a strategy's code, name, result and score with per-rule entries and an
 * error code and message.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.JdUserVerify;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
public class JdUserVerifyResponseDTO {
    private String  strategyCode;
    private String  strategyName;
    private String  strategyResult;
    private String  strategyScore;
    /**
     * Holds one JdUserVerifyRuleDTO per rule; stays null unless set.
     */
    private List<JdUserVerifyRuleDTO> ruleList;
    private String  errorCode;
    private String  errorMsg;
}
