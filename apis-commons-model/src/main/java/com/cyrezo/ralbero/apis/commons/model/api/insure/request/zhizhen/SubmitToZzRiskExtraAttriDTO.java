package com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen;

import java.math.BigDecimal;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 补充责任其他信息
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SubmitToZzRiskExtraAttriDTO {

    /** 是否包含既往症 */
    private String isIncludeExphos;

    /** 免赔额 */
    private BigDecimal deductible;

    /** 责任信息 */
    private List<SubmitToZzRiskExtraAttriDutyDTO> dutyList;
}
