package com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 补充责任责任信息
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SubmitToZzRiskExtraAttriDutyDTO {

    /** 责任名称 */
    private String dutyName;

    /** 保额 */
    private BigDecimal dutyAmnt;
}
