package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.List;

/**
 * 被保险人清单保费
 */

@Data
@Builder
@AllArgsConstructor
public class InsuredPremiumDTO {
    /**
     * 此节点记录序号
     */
    private String serialNo;
    /**
     * 被保险人编号
     */
    private String insuredId;
    /**
     * 被保险人姓名
     */
    private String insuredName;
    /**
     *被保险人类别
     */
    private String insuredType;
    /**
     * 保费金额
     */
    private Double premium;
    /**
     * 核保决定列表
     */
    private List<UnderwritingDecisionDTO> underwritingDecisionList;

    /**
     * 险种类别
     */
    private String pinFlag;

    /**
     * 货物类别
     */
    private String goodCode;

    /**
     * 座位号
     */
    private Integer seatNo;
}
