/*
 * Carries a request to supplement claim information: a report number, response time, material
 * package number, calling source, the collected material items, and an auto-filing flag kept as
 * text ("1" yes, "0" no).
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.inforSupplement;

import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Lombok adds accessors, equality and a builder; there is no no-argument constructor, so instances
 * come from the builder or the all-fields constructor.
 */
@Builder
@Data
@AllArgsConstructor
public class InforSupplementRequestDTO {

    /**
    * 报案号
    */
    private String registNo;

    /**
    * 应答时间
    */
    private Date supRespTime;

    /**
     * 材料包编号
    */
    private String packageNo;

    /**
     * 调用来源
     */
    private String source;

    /**
    * 材料清单明细集合
    */
    private List<CollectInfoDTO> collectInfoList;

    /**
    *   是否自动立案（1-是，0-否）
    */
    private String ifAutoClaim;

}
