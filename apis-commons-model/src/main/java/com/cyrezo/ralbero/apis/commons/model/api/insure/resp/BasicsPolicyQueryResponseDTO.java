package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * @description: 保险查询返回参数dto封装
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class BasicsPolicyQueryResponseDTO {

    /**
     * 保单号
     */
    private String policyNo;

    /**
     * 投保单号
     */
    private String proposalNo;


    /**
     * 保单基础信息列表
     */
    private List<BasicsPolicyQueryDTO> basicsPolicy;
}
