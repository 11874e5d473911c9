/*
 * Carries one sub-account's fields to the detail page; Lombok generates the accessors, and each
 * field stays null until it is set.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * Detail of one sub-account (apis_channel_user) plus the display flags filled from its configs.
 */
@Data
public class SubDetailVO implements Serializable {
    /**
     * A Long, so JsonConfig writes it to the page as a string, which keeps ids above 2^53 exact in
     * JavaScript.
     */
    private Long id;
    private String userCode;
    private String userName;
    private String channelCode;
    private String channelName;
    private String handlerCode;
    private String handlerName;
    private String makeCom;
    private String platform;
    private String pwd;
    private String encryptPwd;
    /**
     * Written by the app's own Jackson settings, not by the yyyyMMddHHmmss mapper that only the
     * RestTemplate uses.
     */
    private Date effectiveDate;
    private Date expireDate;
    private String backSign;
    private String jfeeFlag;
    private String source;
    private String stepIssueCode;
}
