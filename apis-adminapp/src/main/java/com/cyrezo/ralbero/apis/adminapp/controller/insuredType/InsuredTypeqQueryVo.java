/*
 * Carries insuredType and insuredName strings; Lombok @Data generates accessors.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.insuredType;

import lombok.Data;

@Data
public class InsuredTypeqQueryVo {
    private String insuredType;
    private String insuredName;
}
