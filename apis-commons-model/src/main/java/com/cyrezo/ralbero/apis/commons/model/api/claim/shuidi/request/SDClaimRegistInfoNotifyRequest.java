/*
 * Request envelope for a claim callback that carries case registration data. Lombok generates its
 * builder, accessors and all-arguments constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 理赔回调案件基本信息请求实体
 */
@Builder
@Data
@AllArgsConstructor
public class SDClaimRegistInfoNotifyRequest {

    @JSONField(name = "UUID")
    private String uuid;

    @JSONField(name = "Timestamp")
    private Long timestamp;

    /**
     * JSON keys are capitalised as shown, while the Java field names stay camelCase.
     */
    @JSONField(name = "BizContent")
    private SDClaimRegistInfoNotifyDTO bizContent;
}
