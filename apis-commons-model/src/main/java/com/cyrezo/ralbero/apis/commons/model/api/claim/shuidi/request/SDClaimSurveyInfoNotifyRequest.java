/*
 * Callback envelope for claim survey data, shaped like the registration request. It holds an
 * identifier, a timestamp and a nested payload under fixed fastjson key names.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 理赔回调案件调查信息
 */
@Builder
@Data
@AllArgsConstructor
public class SDClaimSurveyInfoNotifyRequest {
    @JSONField(name = "UUID")
    private String uuid;

    @JSONField(name = "Timestamp")
    private Long timestamp;

    @JSONField(name = "BizContent")
    private SDClaimSurveyInfoNotifyRequestDTO bizContent;
}
