/*
 * Maps a row that links a channel, a channel staff code and an insurance company code, with a flag
 * for whether the link is in effect. Fields bind to columns through @TableField, and Lombok
 * supplies chained accessors and an equality that includes BaseEntity's fields.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * <p>
 * 渠道支持保险公司
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@Accessors(chain = true)
public class ApisChannelCompany extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 渠道代码
     */
    @TableField("channel_code")
    private String channelCode;

    /**
     * 渠道员工代码
     */
    @TableField("user_code")
    private String userCode;

    /**
     * 保险公司代码
     */
    @TableField("com_code")
    private String comCode;

    /**
     * 是否生效
     */
    @TableField("valid_flag")
    private Boolean validFlag;

    public static final String CHANNEL_CODE = "channel_code";

    public static final String USER_CODE = "user_code";

    public static final String COM_CODE = "com_code";

    public static final String VALID_FLAG = "valid_flag";
}
