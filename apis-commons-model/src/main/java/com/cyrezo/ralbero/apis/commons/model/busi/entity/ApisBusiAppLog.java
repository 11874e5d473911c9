/*
 * Entity for application log rows, mapping each field to its column through @TableField and
 * exposing the column names as constants for building query wrappers. Lombok generates the
 * accessors, the chained setters return this, and equality includes the BaseEntity fields.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * <p>
 * 应用程序日志记录表
 * </p>
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisBusiAppLog extends BaseEntity{

    private static final long serialVersionUID=1L;

    /**
     * 业务key
     */
    @TableField("business_key")
    private String businessKey;

    /**
     * 应用名
     */
    @TableField("app_name")
    private String appName;

    /**
     * 日志级别
     */
    @TableField("log_level")
    private String logLevel;

    /**
     * 日志内容
     */
    @TableField("log_content")
    private String logContent;

    /**
     * 处理码
     */
    @TableField("proc_code")
    private String procCode;

    /**
     * 日志时间
     */
    @TableField("log_time")
    private LocalDateTime logTime;

    public static final String BUSINESS_KEY = "business_key";

    public static final String APP_NAME = "app_name";

    public static final String LOG_LEVEL = "log_level";

    public static final String LOG_CONTENT = "log_content";

    public static final String PROC_CODE = "proc_code";

    public static final String LOG_TIME = "log_time";

}
