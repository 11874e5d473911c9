package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * 名称：RiskManagemengCheckRiskResultDTO
 */
@Builder
@Getter
@Setter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
@NoArgsConstructor
public class RiskManagemengCheckRiskResultDTO {

    /**
     * 命中结果(01-通过;03-转人工;04-拒绝--调整为接口本身响应码)
     */
    private String hitResult;

    /**
     * 风险评分信息
     */
    private String riskScore;

    /**
     * 风控结果流转节点(REJECT:拒绝 WHITE_LIST：白名单直接通过 BLACK_LIST：黑名单直接拒绝 PBLACK_LIST:黑p名单直接人工)
     */
    private String process;

    /**
     * 风控内部信息
     */
    private String riskInteriorMsg;

    /**
     * 风控结果信息(展示用信息)
     */
    private String riskMsg;

    /**
     * 规则详情集合
     */
    private List<RiskManagemengCheckStrategyResultDTO> strategyList;

}
