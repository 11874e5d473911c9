/*
 * Holds an insurance company ID together with a message content string as one serializable
 * payload.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.io.Serializable;

/**
 * No no-args constructor is declared, so instances come only from the builder or the all-args
 * constructor.
 */
@AllArgsConstructor
@Data
@Builder
public class SDStandard implements Serializable {

    /**
     * 保险公司ID
     */
    private String inscompanyId;

    /**
     * 报文内容
     */
    private String content;
}
