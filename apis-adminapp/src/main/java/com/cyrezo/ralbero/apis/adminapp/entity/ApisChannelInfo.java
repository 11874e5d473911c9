/*
 * Row type for the channel lookup table, pairing a channel code with its name and a validity flag,
 * with columns named by TableField and repeated in the constants.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * @Description: 渠道信息表
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisChannelInfo extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 渠道编码
     */
    @TableField("channel_code")
    private String channelCode;

    /**
     * 渠道名称
     */
    @TableField("channel_name")
    private String channelName;

    /**
     * 有效状态 1有效 0无效
     */
    @TableField("valid_flag")
    private Boolean validFlag;

    public static final String CHANNEL_CODE = "channel_code";
    public static final String CHANNEL_NAME = "channel_name";
    /**
     * This flag is read into a Boolean, so conditions on it use true or false, unlike the Integer
     * flag of the routing table.
     */
    public static final String VALID_FLAG = "valid_flag";
}
