/*
 * Holds the optional filter fields bound from the registration log page request, which the
 * controller passes on to the service's searchBy.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.log.regist;

import lombok.Data;

/**
 * 报案请求流水条件对象
 */
@Data
public class RegistLogQueryVo {
    private String requestId;
    private String registNo;
    private String claimNo;
    private String endCaseNo;
    private String channelType;
    private String userCode;
    private String policyNo;
    private String damageResult;

}
