/*
 * Signed request envelope holding a payload string in data, its signature, app key, target service
 * name and timestamp, all as strings.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.qiHu;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class QiHuRequest {

    private String data;

    private String sign;

    private String appKey;

    private String serviceName;

    private String timestamp;
}
