/*
 * Holds one rule's outcome from a risk-management check: its code, name, version, hit result,
 * score and any error, all as strings.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class RiskManagemengCheckRuleResultDTO {
    private String ruleCode; //规则编号
    private String ruleName; //规则名称
    private String ruleVersion; //规则版本
    private String hitResult; //命中结果
    private String ruleScore; //规则评分
    private String errorCode; //错误码
    private String errorMsg; //错误信息

}
