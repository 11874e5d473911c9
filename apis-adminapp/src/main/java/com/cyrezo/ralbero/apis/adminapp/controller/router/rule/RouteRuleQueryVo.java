/*
 * Holds the rule list filters: router id, field, business type and valid flag.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.router.rule;

import lombok.Data;

@Data
public class RouteRuleQueryVo {
    private String routerId ;
    private String fieldName ;
    private String businessType ;
    private Boolean validFlag ;
}
