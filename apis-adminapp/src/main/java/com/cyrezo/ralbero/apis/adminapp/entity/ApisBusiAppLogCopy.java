/*
 * Maps archived app log rows, adding business key, app name, level, text, process code and log
 * time to the shared base columns.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.time.LocalDateTime;

/**
 * Archive copy of apis_busi_app_log rows (apis_busi_app_log_copy).
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisBusiAppLogCopy extends BaseEntity {

    private static final long serialVersionUID = 1L;

    private String businessKey;

    private String appName;

    private String logLevel;

    private String logContent;

    private String procCode;

    private LocalDateTime logTime;
}
