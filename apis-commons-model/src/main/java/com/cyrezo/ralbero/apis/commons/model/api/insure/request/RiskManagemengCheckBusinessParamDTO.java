/*
 * Holds the business context for a risk-control check as a mutable Lombok bean, with getters,
 * setters, equals/hashCode, toString, a builder, and both no-argument and all-argument
 * constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 风控业务参数dto
 *
 */
@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class RiskManagemengCheckBusinessParamDTO {
    /**
     * 唯一标识
     */
    private String uniqueId;

    private String dataVer;


    private String productRef;

    private String productName;

    private String supportPlanRef;

    private String supportPlanName;

    private String planRef;
    private String planName;
    private List<String> benefitRef;
    private List<String> benefitName;


    private String contractId;

    private String notificationId;

    private String claimRef;

    /**
     * Keys and values are typed as Object, so entries of any type can be stored, and callers must
     * cast them when reading them back.
     */
    private Map<Object, Object> parameterMap;
}
