/*
 * The claims app test helper fills userCode, bussinessType, channelCode and a fresh businessKey on
 * each call, the key being "BK" plus twelve hex digits, and leaves originUserCode and
 * originRequestType unset. It spells the key bussinessType, matching this field.
 */
package com.cyrezo.ralbero.apis.commons.model.api.base.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * Common header of every request/response: who calls, for which business and channel.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class StanderHeader implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userCode;

    private String bussinessType;

    private String businessKey;

    private String channelCode;

    private String originUserCode;

    private String originRequestType;
}
