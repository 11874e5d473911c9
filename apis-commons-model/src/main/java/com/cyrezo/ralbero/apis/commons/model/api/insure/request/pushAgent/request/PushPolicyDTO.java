/*
 * Bundles the sections of one pushed policy into a single value object. Lombok generates its
 * accessors, a builder and an all-arguments constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.pushAgent.request;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * @description: 推送保单信息
 */
@Data
@Builder
@AllArgsConstructor
public class PushPolicyDTO {

    private PushPolicyMain main;

    /**
     * This is the only field held as a list, so one policy can carry several appliClient entries.
     */
    private List<PushPolicyAppliClient> appliClient;

    private PushPolicySales sales;

    private PushPolicyRiskInfo riskInfo;

    private PushPolicyCoverage coverage;

    private PushPolicyRenewalInfo renewal;


}
