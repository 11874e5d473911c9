/*
 * Holds one strategy's outcome from a risk-management check. It has the same hit, score and error
 * fields as a rule result, plus the rule results under that strategy.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class RiskManagemengCheckStrategyResultDTO {
    private String strategyCode; //策略编号
    private String strategyName; //策略名称
    private String strategyVersion; //策略版本
    private String hitResult; //命中结果
    private String strategyScore; //策略评分
    private String errorCode; //错误码
    private String errorMsg; //错误信息
    /**
     * Stays null when the builder or no-args constructor leaves it unset.
     */
    private List<RiskManagemengCheckRuleResultDTO> ruleList; //规则详情
}
