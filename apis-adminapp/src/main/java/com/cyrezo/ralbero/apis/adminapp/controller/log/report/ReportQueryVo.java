/*
 * Query form of the report log page, filtering by business key, app name, process code and log
 * text.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.log.report;

import lombok.Data;

@Data
public class ReportQueryVo {
    private String businessKey;
    private String appName;
    private String procCode;
    private String logContent;
    /** yyyy-MM-dd HH:mm:ss */
    private String startTime;
    private String endTime;
}
