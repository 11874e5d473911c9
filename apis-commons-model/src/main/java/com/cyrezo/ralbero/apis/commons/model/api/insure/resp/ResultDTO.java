package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 名称：ResultDTO
 * 描述：位置策略账户校验-HO接口服务层响应-入参回显对象
 */
@Builder
@Getter
@Setter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
public class ResultDTO {

    /**
     * 返回结果
     */
    private String resultCode;

    /**
     * 返回信息说明
     */
    private String resultDesc;

    /**
     * 地址ID
     */
    private String resideAddressId;

    /**
     * 地址
     */
    private String resideFullAddress;

    /**
     * 是否命中策略
     */
    private String isAddressRulePass;

    /**
     * 地址描述
     */
    private String resideAddressDesc;

}
