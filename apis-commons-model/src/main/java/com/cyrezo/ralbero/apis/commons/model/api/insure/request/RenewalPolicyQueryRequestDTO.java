/*
 * Holds the filters and paging for a renewal policy query: renewal date string, comma-separated
 * organisation codes, business source, channel, page index and size.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Paging fields are boxed Integers, so an unset page index or size stays null, not zero; the
 * no-arg constructor plus setters also allow filling fields one by one.
 */
@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RenewalPolicyQueryRequestDTO {
    /**
     * 续保日期 (格式:yyyy-MM-dd)
     */
    private String renewalDate;
    /**
     * 机构小类 多个属性用逗号分隔(不能为空) 按机构
     */
    private String operateCode;

    /**
     * 业务来源(续保方式)2:租车，3:平台
     */
    private String businessNature2;

    /**
     * 渠道（valueNo）
     */
    private String channelCode;

    /**
     * 页码
     */
    private Integer pageIndex;

    /**
     * 每页多少条数据
     */
    private Integer pageSize;

}
