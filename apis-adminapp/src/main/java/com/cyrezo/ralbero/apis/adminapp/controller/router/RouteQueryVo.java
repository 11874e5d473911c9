/*
 * Holds the router list filters: interface URL and valid flag.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.router;

import lombok.Data;

@Data
public class RouteQueryVo {
    private String interfaceUrl ;
    private Integer validFlag ;
}
