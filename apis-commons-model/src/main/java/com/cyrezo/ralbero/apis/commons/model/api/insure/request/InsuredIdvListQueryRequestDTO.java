package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.Data;

/**
 * 查询被保险人清单请求实体
 */
@Data
public class InsuredIdvListQueryRequestDTO {

    /**
     * 保单号
     */
    private String policyNo;

    /**
     * 查询页数
     */
    private Integer pageIndex;

    /**
     * 查询页大小
     */
    private Integer pageSize;
}
