/*
 * Holds one BD entry of a sale-manage response: the manager's code and name, the team and profit
 * codes with their names, and a list of managing organisation codes.
 */
package com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.body;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class BDInfo {


    /**
     * 拓展经理编号
     */
    private String bdCode;

    /**
     * 拓展经理名称
     */
    private String bdName;

    /**
     * 团队编码
     */
    private String bdTeamCode;

    /**
     * 团队名称
     */
    private String bdTeamName;

    /**
     * BD收益编码
     */
    private String bdProfitCode;

    /**
     * BD收益名称
     */
    private String bdProfitName;

    /**
     * 管理机构List
     */
    private List<String> comCodeList;


}
