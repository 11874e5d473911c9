/*
 * Maps one row that links a channel code and a user code to a com_code, with a validity flag,
 * through MyBatis-Plus column annotations. Lombok supplies the getters, chained setters and an
 * equality that also covers the BaseEntity fields.
 */
package com.cyrezo.ralbero.apis.commons.model.channel.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode(callSuper = true)
public class ApisChannelCompany extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 渠道编码
     */
    @TableField("channel_code")
    private String channelCode;

    /**
     * 用户编码
     */
    @TableField("user_code")
    private String userCode;

    @TableField("com_code")
    private String comCode;

    /**
     * 是否有效
     */
    @TableField("valid_flag")
    private Boolean validFlag;

    public static final String CHANNEL_CODE = "channel_code";

    public static final String USER_CODE = "user_code";

    public static final String COM_CODE = "com_code";

    public static final String VALID_FLAG = "valid_flag";
}
