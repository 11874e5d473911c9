/*
 * System-level parameters of the risk check request. It holds three string fields, with Lombok
 * supplying the accessors, a builder and both constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * rishManagement
 *//*标的风险检测服务*/
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class RiskManagemengCheckSystemParamDTO{
    private String systemId;
    private String scenes;
    private String useType;



}
