/*
 * Signed request envelope with version, API code, app id and key, signature and callback URL, and
 * a nested ThyroidAddressDataRequestDTO payload in data.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.Data;

@Data
public class ThyroidAddressRequestDTO {

    private String version;

    private String apiCode;

    private ThyroidAddressDataRequestDTO data;

    private String appId;

    private String appKey;

    private String sign;

    private String callbackUrl;
}
