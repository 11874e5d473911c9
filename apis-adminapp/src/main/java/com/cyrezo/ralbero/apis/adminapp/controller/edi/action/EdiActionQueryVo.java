/*
 * Carries the optional name, context and validFlag filters for the EDI action page search.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.edi.action;

import lombok.Data;

@Data
public class EdiActionQueryVo {

    private String name;
    private String context;
    private Boolean validFlag;
}
