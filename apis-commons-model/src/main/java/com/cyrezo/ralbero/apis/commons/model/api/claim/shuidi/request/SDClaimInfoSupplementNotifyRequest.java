/*
 * Carries a claim-document supplement notice as a request ID, timestamp and nested business
 * payload, mapped by fastjson to capitalized JSON keys.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request;

import com.alibaba.fastjson.annotation.JSONField;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * @description 理赔资料补充通知请求参数实体
 */
@Data
@AllArgsConstructor
@Builder
public class SDClaimInfoSupplementNotifyRequest {

    /**
     * fastjson reads and writes this field under the key UUID, not uuid.
     */
    @JSONField(name = "UUID")
    private String uuid;

    @JSONField(name = "Timestamp")
    private Long timestamp;

    @JSONField(name = "BizContent")
    private SDClaimInforSupplementNotifyDTO bizContent;

}
