package com.cyrezo.ralbero.apis.commons.model.api.sale.request.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * BD信息。
 */
@Data
@Builder
@AllArgsConstructor
public class DBInfo {
    /**
     * BD工号
     */
    private String bDCode;
    /**
     * BD手机号
     */
    private String bDMobile;
    /**
     * BD名称
     */
    private String bDName;
    /**
     * BD利润中心代码
     */
    private String bDProfitCode;
    /**
     * BD利润中心名称
     */
    private String bDProfitName;
    /**
     * BD销售团队代码
     */
    private String bDTeamCode;
    /**
     * BD销售团队名称
     */
    private String bDTeamName;
}
