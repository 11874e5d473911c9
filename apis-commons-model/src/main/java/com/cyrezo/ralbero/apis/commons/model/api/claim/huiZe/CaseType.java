package com.cyrezo.ralbero.apis.commons.model.api.claim.huiZe;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * @Description：案件类型信息
 */
@Data
@AllArgsConstructor
@Builder
public class CaseType {
    /**
     *第一案件类型
     */
    private CaseTypeInfo firstCaseType;

    /**
     *第二案件类型
     */
    private CaseTypeInfo secondCaseType;
}
