/*
 * Holds the optional filters bound from the warning rule page request and handed unchanged to the
 * rule service's searchBy.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.channel.warn;

import lombok.Data;

@Data
public class WarnConfigQueryVo {

    /** 告警规则名称 */
    private String ruleName;

    /** 用户集 */
    private String userCodeList;

    /** 单个用户 */
    private String userCode;

    /** 单个产品 */
    private String productCode;

    /** 产品集 */
    private String productCodeList;

    /** 告警规则code */
    private String ruleCode;
}
