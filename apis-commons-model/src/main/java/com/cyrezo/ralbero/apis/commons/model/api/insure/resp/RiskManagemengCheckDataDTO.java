package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * 名称：RiskManagemengCheckDataDTO
 */
@Builder
@Getter
@Setter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
@NoArgsConstructor
public class RiskManagemengCheckDataDTO {

    /**
     * 风控结果结构体
     */
    private RiskManagemengCheckRiskResultDTO riskResult;

    /**
     * 返回映射字段
     */
    private Map<Object, Object> outputResult;
}
