/*
 * Wraps a claim case status notification for JSON transfer; fastjson reads and writes its three
 * fields under the capitalized keys UUID, Timestamp and BizContent.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request;

import com.alibaba.fastjson.annotation.JSONField;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Builder
@Data
@AllArgsConstructor
public class SDClaimCaseStatusNotifyRequest {
    @JSONField(name = "UUID")
    private String uuid;
    @JSONField(name = "Timestamp")
    private Long timestamp;
    @JSONField(name = "BizContent")
    private SDClaimCaseStatusNotifyDTO bizContent;
}
