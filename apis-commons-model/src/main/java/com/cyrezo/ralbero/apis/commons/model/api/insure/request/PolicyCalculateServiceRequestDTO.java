/*
 * Carries the quote price and the optional-check flag into premium calculation; Lombok supplies
 * accessors, a builder and an all-args constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

// 保费计算
@Data
@Builder
@AllArgsConstructor
@EqualsAndHashCode
@ToString
public class PolicyCalculateServiceRequestDTO {

    /**
     * Stays null when the builder does not set it.
     */
    private QuotePriceDTO quotePrice;
    /**
     * 按公司规则校验认证/体检 校验时带过来
     */
    private Boolean isOptional;

}
