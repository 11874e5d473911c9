/*
 * Request body for the subject risk check service. It bundles four parameter groups (system,
 * business, partner and service) with a URL string. Lombok generates the accessors,
 * equals/hashCode, a builder, and no-args and all-args constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * rishManagement
 *//*标的风险检测服务*/
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class RiskManagemengCheckRequestDTO implements Serializable {

    /*公共参数*/
    private RiskManagemengCheckSystemParamDTO systemParam;
    /*业务参数*/
    private RiskManagemengCheckBusinessParamDTO businessParam;
    /**
     * Partner parameter group. It has no comment of its own, but the builder and the all-args
     * constructor take it in declaration order like the other groups.
     */
    private RiskManagemengCheckPartnerParamDTO partnerParam;
    /*service Param*/
    private RiskManagemengCheckServiceParamDTO serviceParam;
    /**
     * Kept as a plain string with no format check, and null until set.
     */
    private String url;



}
