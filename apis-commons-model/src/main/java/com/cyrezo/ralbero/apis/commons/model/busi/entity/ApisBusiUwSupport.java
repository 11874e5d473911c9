/*
 * Entity with a support code, account, password and secret, three endpoint URLs and a start and
 * end time, plus the base columns.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import java.time.LocalDateTime;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * Manual underwriting supporter and its access settings.
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisBusiUwSupport extends BaseEntity {

    private static final long serialVersionUID = 1L;

    @TableField("support_code")
    private String supportCode;

    @TableField("account")
    private String account;

    @TableField("password")
    private String password;

    @TableField("secret")
    private String secret;

    @TableField("current_url")
    private String currentUrl;

    @TableField("uw_submit_url")
    private String uwSubmitUrl;

    @TableField("uw_add_url")
    private String uwAddUrl;

    @TableField("uw_cannel_url")
    private String uwCannelUrl;

    /**
     * Start and end use LocalDateTime while the inherited timestamps use Date, so code that
     * compares them needs a conversion.
     */
    @TableField("start_time")
    private LocalDateTime startTime;

    @TableField("end_time")
    private LocalDateTime endTime;
}
