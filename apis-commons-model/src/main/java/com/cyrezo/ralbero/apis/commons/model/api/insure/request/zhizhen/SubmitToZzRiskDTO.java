package com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 投保信息
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SubmitToZzRiskDTO {

    /** 险种代码 */
    private String risk;

    /** 保额 */
    private BigDecimal amnt;

    /** 保费 */
    private BigDecimal prem;

    /** 补充责任信息 */
    private SubmitToZzRiskExtraDTO riskExtra;
}
