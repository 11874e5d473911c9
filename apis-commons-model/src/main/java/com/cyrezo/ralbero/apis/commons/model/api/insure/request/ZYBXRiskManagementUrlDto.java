package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.Data;

/**
 * One risk-management interface to call: its url, the key it is logged under and the code it
 * checks.
 */
@Data
public class ZYBXRiskManagementUrlDto {

    private String url;

    private String urlCode;

    private String code;

    public ZYBXRiskManagementUrlDto url(String url) {
        this.url = url;
        return this;
    }

    public ZYBXRiskManagementUrlDto urlCode(String urlCode) {
        this.urlCode = urlCode;
        return this;
    }

    public ZYBXRiskManagementUrlDto code(String code) {
        this.code = code;
        return this;
    }
}
