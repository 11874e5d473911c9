package com.cyrezo.ralbero.apis.commons.model.api.insure.resp.planQuotation;

import lombok.Builder;
import lombok.Data;

import java.math.BigDecimal;

/**
 * @description:计划名称试算回参信息
 * @projectName: ralbero
 */
@Data
@Builder
public class PlanQuoatationResponseDTO {

    /**
     * 产品名称
     */
    private String planCode;

    /**
     * 儿童保费
     */
    private BigDecimal chdPrem;

    /**
     * 成人保费
     */
    private BigDecimal aduPrem;

    /**
     * 老人保费
     */
    private BigDecimal eldPrem;
}
