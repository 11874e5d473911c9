package com.cyrezo.ralbero.apis.adminapp.controller.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * One row of the sub-account list (apis_channel_user), also its query form.
 */
@Data
public class SubAccountVO implements Serializable {
    private Long id;
    private String userCode;
    private String userName;
    private String channelCode;
    private String channelName;
    private String handlerCode;
    private String handlerName;
    private String makeCom;
    private Date effectiveDate;
    private Date expireDate;
}
