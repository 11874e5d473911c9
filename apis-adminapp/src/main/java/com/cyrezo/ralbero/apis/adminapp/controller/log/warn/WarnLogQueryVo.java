/*
 * Query form of the warning log page; start and end times stay strings as the page sent them.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.log.warn;

import lombok.Data;

@Data
public class WarnLogQueryVo {
    private String userCode;
    private String policyNo;
    private String agencyPolicyRef;
    private String productCode;
    private String startTime;
    private String endTime;
}
