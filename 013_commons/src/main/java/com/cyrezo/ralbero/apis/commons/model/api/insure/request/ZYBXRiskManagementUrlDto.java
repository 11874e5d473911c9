package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.Data;

@Data
public class ZYBXRiskManagementUrlDto {

    private String urlCode;

    private String url;

    private String code;
}
