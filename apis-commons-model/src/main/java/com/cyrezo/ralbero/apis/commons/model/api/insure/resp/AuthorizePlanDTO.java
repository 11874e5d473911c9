/*
 * Describes one authorization plan by its code, Chinese and English names, usage status and the
 * period from effective date to expiry date.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.Date;

/**
 * Instances come only from the builder or the all-argument constructor, because no no-argument
 * constructor is declared.
 */
@Data
@AllArgsConstructor
@Builder
public class AuthorizePlanDTO {

    /**
     * 授权计划代码
     */
    private String planCode;

    /**
     * 授权计划名称(中文版)
     */
    private String planNameZhs;

    /**
     * 授权计划名称(英文版)
     */
    private String planNameEn;

    /**
     * 产品使用状态,0-停用，1-正常
     */
    private Integer planStatus;

    /**
     * 生效日
     */
    private Date effectiveDate;

    /**
     * 终止日
     */
    private Date expireDate;
}
