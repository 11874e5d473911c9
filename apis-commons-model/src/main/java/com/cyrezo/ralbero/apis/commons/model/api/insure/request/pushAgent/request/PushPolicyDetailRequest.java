/*
 * Pairs a shared request head with a push policy detail body, giving the two-part shape of a push
 * request, with Lombok accessors and builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.pushAgent.request;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * @description: 代理推送详情数据
 */
@Data
@Builder
@AllArgsConstructor
public class PushPolicyDetailRequest {

    private RequestHeadDTO requestHead;

    private PushPolicyDetailRequestDTO requestBody;
}
