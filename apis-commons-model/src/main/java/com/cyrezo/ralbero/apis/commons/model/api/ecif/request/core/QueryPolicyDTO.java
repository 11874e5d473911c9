package com.cyrezo.ralbero.apis.commons.model.api.ecif.request.core;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 查询保单DTO
 */
@Data
@Builder
@AllArgsConstructor
public class QueryPolicyDTO {

    /**
     * 系统渠道
     */
    private String systemSource;

    /**
     * 保单号
     */
    private String policyNo;

    /**
     * 客户类型
     */
    private String custTpy;

    /**
     * 姓名
     */
    private String insuredName;

    /**
     * 证件信息
     */
    private String custNo;

}
