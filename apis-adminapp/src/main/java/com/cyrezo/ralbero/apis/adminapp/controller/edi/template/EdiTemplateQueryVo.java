/*
 * Filter form for the EDI template list: name, context and a nullable valid flag.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.edi.template;

import lombok.Data;

@Data
public class EdiTemplateQueryVo {
    private String name;
    private String context;
    private Boolean validFlag;
}
