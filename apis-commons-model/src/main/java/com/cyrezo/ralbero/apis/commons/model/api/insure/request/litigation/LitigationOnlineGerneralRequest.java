/*
 * Holds the to-do ID, the application number, two URLs and the approval time for an online
 * request, all as strings.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Times stay text here and are never parsed.
 */
@Data
@Builder
@AllArgsConstructor
public class LitigationOnlineGerneralRequest {

    /**
     * 代办ID
     */
    private String dbid;
    /**
     * 投保单号
     */
    private String bdh;

    /**
     * 保单地址
     */
    private String bdUrl;

    /**
     * 承保地址
     */
    private String bhUrl;

    /**
     * 核定时间
     */
    private String hdsj;
}
