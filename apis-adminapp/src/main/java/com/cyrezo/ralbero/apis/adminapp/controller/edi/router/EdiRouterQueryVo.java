/*
 * Filter form for the EDI route list: name, context and a nullable valid flag.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.edi.router;

import lombok.Data;

@Data
public class EdiRouterQueryVo {
    private String name;
    private String context;
    private Boolean validFlag;
}
