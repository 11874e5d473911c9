package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 *  投保单核保回录数据前置请求对象
 */
@Data
@AllArgsConstructor
@Builder
public class UnderwritingDecisionDTO {

    /**
     * 疾病代码（投保前的健康告知中勾选项对应的疾病代码，由前置系统定义）
     */
    private String diseaseCode;

    /**
     * 判定结果(0-拒保 1-正常投保 2-延期 3-除外 4-加费投保)
     */
    private String decision;
}
