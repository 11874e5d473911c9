package com.cyrezo.ralbero.apis.business.app.starter.entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Web answer of the business apps: success flag, code, message, business key and the result.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class WebResponse {
    private Boolean success;
    private String code;
    private String message;
    private String businessKey;
    private String bussinessType;
    private Object result;
}
