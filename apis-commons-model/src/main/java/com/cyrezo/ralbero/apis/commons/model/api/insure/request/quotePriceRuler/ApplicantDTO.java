/*
 * Describes the policy applicant in a quote price request by code, name, customer type and ID
 * number.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.quotePriceRuler;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Instances come only from the builder or the four-argument constructor.
 */
@Data
@Builder
@AllArgsConstructor
public class ApplicantDTO {

    /**
     * 投保人代码
     */
    private String appliCode;

    /**
     * 投保人姓名
     */
    private String appliName;

    /**
     * 当前只支持个人 1
     */
    private String customType;

    /**
     * 投保人证件号
     */
    private String identifyNumber;
}
